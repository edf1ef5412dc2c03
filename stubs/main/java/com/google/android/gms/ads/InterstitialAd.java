// Stand-in for the Google Mobile Ads SDK's InterstitialAd: the ad it shows is a plain
// full-screen Dialog; showing it reports onAdOpened and dismissing it reports onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = request.load(context, adUnitId, listener);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * A dialog is shown even when no ad has loaded, while the SDK's show() does not display an ad
	 * in that case.
	 */
	public void show() {
		loaded = false;
		Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ad.setOnDismissListener(dialog -> listener.onAdClosed());
		ad.show();
		listener.onAdOpened();
	}
}
