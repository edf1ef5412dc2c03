// Stand-in for the Google Mobile Ads SDK's AdRequest. Serving an ad is not rebuilt: a load
// succeeds when the device has an active network and fails with the SDK's network-error code
// otherwise; every load is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;
	static final String TAG = "Ads";

	private AdRequest() {
	}

	/** Loads an ad for the given unit and reports the result; true when it is ready. */
	boolean load(Context context, String what, AdListener listener) {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			Log.d(TAG, "loadAd " + what + ": network error");
			listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			return false;
		}
		Log.d(TAG, "loadAd " + what + ": loaded");
		listener.onAdLoaded();
		return true;
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
