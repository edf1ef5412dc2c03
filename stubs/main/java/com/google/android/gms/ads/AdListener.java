// Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves:
// the events that AdView and InterstitialAd report, each empty until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
