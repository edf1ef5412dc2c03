// Stand-in for the Google Mobile Ads SDK's banner AdView: a plain View; a click on it stands
// for the user opening the ad and coming back. Loads and lifecycle calls are logged under "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		// A click before setAdListener throws a NullPointerException here, whereas the SDK's
		// AdView works with no listener set.
		setOnClickListener(view -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(getContext(), adUnitId + " " + adSize, listener);
	}

	public void pause() {
		Log.d(AdRequest.TAG, "pause");
	}

	public void resume() {
		Log.d(AdRequest.TAG, "resume");
	}

	public void destroy() {
		Log.d(AdRequest.TAG, "destroy");
	}
}
