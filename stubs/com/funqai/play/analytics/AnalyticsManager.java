package com.funqai.play.analytics;

import android.app.Activity;

/**
 * Stand-in for the analytics service (not rebuilt here): nothing is recorded or sent.
 */
public class AnalyticsManager {

	public static void init(Activity activity, String trackingId) {
	}
}
