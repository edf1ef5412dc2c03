/*
 * Hosts a native activity and adds ads and store links around it. onCreate builds a banner and an
 * interstitial but only starts loading the interstitial; the banner is attached and loaded the
 * first time showAdPopup runs. Both ad listeners request a fresh ad when an ad closes, so one is
 * ready for the next show. The show methods post their work to the UI thread, so they can be
 * called from other threads. The rate page falls back to a web address when no app handles the
 * store link.
 */
package com.zenvivan;

import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdActivity extends NativeActivity{

	/**
	 * Self reference used inside anonymous listeners and runnables to reach the activity and its
	 * banner.
	 */
	AdActivity _activity;
	AdView adView;
	InterstitialAd interstitial;
	LinearLayout layout;
	LinearLayout mainLayout;
	PopupWindow popUp;
	/**
	 * Becomes true once the popup banner has been built, after which showAdPopup does nothing.
	 */
	boolean adsinited = false;
	    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      
      this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      Log.d("Test","java");
      _activity=this;

      // AD
    	
      adView = new AdView(_activity);
	  adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
	  adView.setAdSize(AdSize.BANNER);  
		
	  // Requests a new banner ad after the current one is closed, so the slot is refilled.
	  adView.setAdListener(new AdListener() {
	     	@Override
	     	public void onAdClosed() {
	     		AdRequest adRequest = new AdRequest.Builder().build();
		        _activity.adView.loadAd(adRequest);
	     	}
	    });
	    
	    
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
	    interstitial.setAdListener(new AdListener() {
	    	@Override
	    	public void onAdOpened() {
	      // Code to be executed when the interstitial ad is displayed.
	    	}

	    	@Override
	    	public void onAdLoaded() {
	      // Code to be executed when an ad finishes loading.
	    	}

	    	@Override
	    	public void onAdFailedToLoad(int errorCode) {
	      // Only logs which failure code arrived; nothing is reloaded from this callback.
	      switch (errorCode) {
	      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	    	  Log.d("Test","internal error");
	    	  break;
	      case AdRequest.ERROR_CODE_INVALID_REQUEST:
	    	  Log.d("Test","invalid request");
	    	  break;
	      case AdRequest.ERROR_CODE_NETWORK_ERROR:
	    	  Log.d("Test","network error");
	    	  break;
	      case AdRequest.ERROR_CODE_NO_FILL:
	    	  Log.d("Test","no fill");
	    	  break;
	      default:
	    	  Log.d("Test","failed to load");
	    	  break;
	      }
	      // Code to be executed when an ad request fails.
	    	}

	    	@Override
	    	public void onAdClosed() {
	    		 // Loads the next interstitial as soon as the shown one closes, so a later
	    		 // showInterstitial call can find it loaded.
	    		 interstitial.loadAd(new AdRequest.Builder().build());
		      // Code to be executed when the interstitial ad is closed.
	    	}
	    });
	    // First interstitial request; showInterstitial has no effect until this or a later load
	    // finishes.
	    interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void showInterstitial() {
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				 // When no ad is loaded yet, the call is skipped rather than queued.
				 if (interstitial.isLoaded()) {
					 Log.d("Test","inside interstitial loaded");
					 interstitial.show();
				 }
			}
		});
	}
	

	public void showAdPopup() {
		if(!adsinited&&adView!=null)
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				// Rechecked on the UI thread because two calls can both pass the outer test before
				// either runnable runs.
				if (adsinited) return;
				adsinited = true;  
				popUp = new PopupWindow(_activity);     
				popUp.setWidth(320);     
				popUp.setHeight(50);              
				popUp.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
				popUp.setClippingEnabled(false);  
				
				layout = new LinearLayout(_activity);     
				mainLayout = new LinearLayout(_activity);       	
				// Negative side padding pulls the banner a few pixels outward, matching the -5
				// offset used when showing the popup.
				layout.setPadding(-5, 0, -5, 0);
				LinearLayout.MarginLayoutParams params = new LinearLayout.MarginLayoutParams(     
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);    
				params.setMargins(0, 0, 0, 0);
				
				layout.setOrientation(LinearLayout.VERTICAL);  
				layout.addView(adView, params);   
				popUp.setContentView(layout);     
				  
				// The empty mainLayout serves as the anchor view that showAtLocation needs.
				_activity.setContentView(mainLayout, params);  
				  
				AdRequest adRequest = new AdRequest.Builder().build();
				_activity.adView.loadAd(adRequest);            
				// Places the popup at the bottom of the window, shifted five pixels by the y
				// offset.
				popUp.showAtLocation(mainLayout, Gravity.BOTTOM, 0, -5);              
				popUp.update();
			}
		});
	}
	
	public void openPublisherPage()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:ExampleStudio"));
		DoStartActivity(intent);
	}
	/**
	 * Reports a missing handler app as false instead of throwing; other exceptions still
	 * propagate.
	 */
	private boolean DoStartActivity(Intent aIntent)
	{

	    try
	    {
	        startActivity(aIntent);
	        return true;
	        
	    } catch (ActivityNotFoundException exception)
	    {
	        return false;
	    }
	}
	/**
	 * Tries the store app link first; if it cannot start, reuses the same intent with the web
	 * address and returns whether either launch started.
	 */
	public boolean openRatePage()
	{
	    
		boolean success = false;
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse("market://details?id=com.examplestudio.sofiamysterymansionhiddenobject"));
	    
	    if(!DoStartActivity(intent))
	    {
	        String otherPackageMarket = "https://play.google.com/store/apps/details?id=com.examplestudio.sofiamysterymansionhiddenobject";
	        intent.setData(Uri.parse(otherPackageMarket));
	        Log.d("Test","rate from web");
	        success = DoStartActivity(intent);
	    }
	    else
	    	{
	    		success = true;
	    		Log.d("Test","rate ok");
	    	}
	    
	    return success;
	}

	@Override
	  public void onPause() {
		// Banner refresh is paused while the activity is in the background and restarted in
		// onResume.
		adView.pause();
	    super.onPause();
	  }

	  /** Called when returning to the activity */
	  @Override
	  public void onResume() {
	    super.onResume();
	    adView.resume();
	  }

	  /** Called before the activity is destroyed */
	  @Override
	  public void onDestroy() {
		// Releases the banner and its popup before the activity is torn down.
		if (popUp != null) popUp.dismiss();
		adView.destroy();
	    super.onDestroy();
	  }
}
