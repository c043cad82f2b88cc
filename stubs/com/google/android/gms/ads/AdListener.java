package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's listener (the ad service is not rebuilt here): what an ad view or an
 * interstitial calls when a load ends.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
