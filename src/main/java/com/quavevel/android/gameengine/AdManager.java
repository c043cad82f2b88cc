/*
 * Shows and hides a banner ad and loads and shows interstitial ads for an Activity. Public calls
 * set the showAds flag and post view work to a Handler. The banner's load callbacks then read that
 * flag to decide between showing the real banner, showing the placeholder view, or hiding both.
 * After a failed banner load they also schedule delayed retries. An interstitial is loaded by
 * initInterstitial, and each one shown is replaced by loading another.
 */
package com.quavevel.android.gameengine;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This instance is set as the banner AdView's listener in showAds, so its onAdLoaded and
 * onAdFailedToLoad react only to banner loads; the interstitial gets a separate listener.
 */
@SuppressWarnings("deprecation")
public class AdManager extends AdListener {

	
	public static enum AdType { Banner, Interstitial };
	public static final String OPT_ADTYPE = "funqai.adtype";
	public static String OPT_ADTYPE_DEF = AdType.Interstitial.name();
	
	/**
	 * Retry delay grows linearly with the retry count: 5000, 10000, up to 25000 ms for the fifth
	 * retry.
	 */
	static final int AD_RETRY_MAX = 5;
	static final int AD_RETRY_TIME = 5000;
	/**
	 * Static, so the count is shared by all instances; it is reset on any successful banner load.
	 */
	static int adRetryNum = 0;
	
	/**
	 * Intended visibility, read by the load callbacks, which may arrive after a later hide or show
	 * call.
	 */
	private boolean showAds = false;
	
	/**
	 * Created without a Looper argument, so posted runnables run on the thread that constructed
	 * this object, which needs a Looper.
	 */
	final Handler adsHandler = new Handler();
	final int advertisementId, fakeAdId;
	final Activity activity;
	final String[] keywords;
	final String interstitialAdUnitId;
	
	/**
	 * Built once in showAds and reused by the delayed retries in onAdFailedToLoad.
	 */
	AdRequest request = null;
	InterstitialAd interstitial = null;
	
	public AdManager(Activity activity, int advertisementId, 
			int fakeAdId, String interstitialAdUnitId, String[] keywords) {
		this.activity = activity;
		this.advertisementId = advertisementId;
		this.fakeAdId = fakeAdId;
		this.interstitialAdUnitId = interstitialAdUnitId;
		this.keywords = keywords;
	}
	
	final Runnable unshowAdsRunnable = new Runnable() {
		@Override
		public void run() {
			unshowAds();
		}
	};
	
	final Runnable showAdsRunnable = new Runnable() {
		@Override
		public void run() {
			showAds();
		}
	};
	
	/* Need to call this from main thread. */
	private void showAds() {
		View fake = activity.findViewById(fakeAdId);
		fake.setVisibility(View.VISIBLE);
		
		final AdView adView = (AdView) activity.findViewById(advertisementId);
		adView.setAdListener(this);
		adView.setEnabled(true);
		if (request == null) {
			AdRequest.Builder builder = new AdRequest.Builder();
			for (String keyword : keywords)
				builder.addKeyword(keyword);
			request = builder.build();
		}
		adView.loadAd(request);
	}
	
	/* Need to call this from main thread. */
	private void unshowAds() {
		final AdView adView = (AdView) activity.findViewById(advertisementId);
		adView.setVisibility(View.GONE);
		adView.setEnabled(false);
		
		View fake = activity.findViewById(fakeAdId);
		fake.setVisibility(View.GONE);
	}
	
	public void showAdvertisement() {
		showAds = true;
		adsHandler.post(showAdsRunnable);
	}

	public void hideAdvertisement() {
		showAds = false;
		adsHandler.post(unshowAdsRunnable);
	}
	
	public void initInterstitial() {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(interstitialAdUnitId);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}
	
	public boolean isInterstitialReady() {
		return interstitial != null && interstitial.isLoaded();
	}
	
	public void showInterstitial(boolean canWait) {
		// With canWait true, an interstitial that finishes loading within 2250 ms is shown; one
		// loading longer is not.
		int waitForLoadMs = canWait ? 2250 : 0;
		showInterstitial(waitForLoadMs);
	}
	
	/* Shows the interstitial once loaded, unless loading takes longer than waitForLoadMs. */
	public void showInterstitial(final int waitForLoadMs) {
		// Replaces the interstitial's listener so the show happens in its load callback, timed
		// from now: for example, loaded after 1800 ms of a 2250 ms wait it is shown; after 3000 ms
		// it is only logged.
		if (waitForLoadMs > 0 && !isInterstitialReady()) {
			interstitial.setAdListener(new AdListener() {
				final InterstitialAd intAd = interstitial;
				final long startTime = System.currentTimeMillis();
				final long wait = waitForLoadMs;
				
				@Override
				public void onAdLoaded() {
					long et = System.currentTimeMillis() - startTime;
					if (et < wait) {
						Log.d("FNQ", "Showing interstitial after " + et + "ms wait");
						intAd.show();
						// Starts loading a new interstitial so a later call has one ready.
						initInterstitial();
					} else {
						Log.d("FNQ", "Not showing interstitial after " + et + "ms wait");
					}
					
				}
			});
		} else if (isInterstitialReady()) {
			interstitial.show();
			initInterstitial();
		} else {
			Log.w("FNQ", "interstitial not loaded");
		}
	}
	
	@Override
	public void onAdFailedToLoad(int reason) {
		// If hideAdvertisement ran meanwhile, the failure simply hides both views and no retry is
		// scheduled.
		if (!showAds) {
			unshowAds();
		} else {
			// Show the fake ad instead and retry with increasing delay.
			final AdView adView = (AdView) activity.findViewById(advertisementId);
			final View fake = activity.findViewById(fakeAdId);
			
			adView.setVisibility(View.GONE);
			fake.setVisibility(View.VISIBLE);
			
			// Example: the third consecutive failure waits 3 * 5000 = 15000 ms; after the fifth,
			// no further retry is made.
			adRetryNum++;
			if (adRetryNum <= AD_RETRY_MAX) { 
				final int waitTime = adRetryNum * AD_RETRY_TIME;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(waitTime);
						} catch (InterruptedException e) {
						}
						
						// The sleep runs off the UI thread, and the reload is then handed back to
						// the UI thread, where view calls must run.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adView.loadAd(request);
							}
						});
					}
				}).start();
			}
			
		}
	}
	
	@Override
	public void onAdLoaded() {
		adRetryNum = 0;
		if (!showAds) {
			unshowAds();
		} else {
			final View fake = activity.findViewById(fakeAdId);
			final AdView adView = (AdView) activity.findViewById(advertisementId);
			
			fake.setVisibility(View.GONE);
			adView.setVisibility(View.VISIBLE);
		}
	}
}
