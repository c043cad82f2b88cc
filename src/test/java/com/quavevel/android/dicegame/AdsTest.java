/*
 * Robolectric test of the ad modes, driven through Player. The banner is read from the visibility
 * of the adview view. Interstitials are counted as log entries under the "Ads" tag.
 */
package com.quavevel.android.dicegame;

import static com.quavevel.android.dicegame.Player.str;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private Player player;

	private int banner() {
		return player.activity().findViewById(R.id.adview).getVisibility();
	}

	/**
	 * A running total for the whole test, so each assertion counts every interstitial shown since
	 * start.
	 */
	private int interstitials() {
		return ShadowLog.getLogsForTag("Ads").size();
	}

	@Test
	public void interstitialsByDefaultAndTheBannerWhenChosen() {
		player = new Player();
		player.idle(100);
		assertEquals(View.GONE, banner());
		assertEquals(1, interstitials());
		player.press(str("but_newgame"));
		player.back();
		// Leaving a game in the default mode adds one more.
		assertEquals(2, interstitials());

		player.press(str("but_options"));
		player.press("Banner");
		player.idle(100);
		assertEquals(View.VISIBLE, banner());
		assertEquals(View.GONE, player.activity().findViewById(R.id.fakeadview).getVisibility());
		player.back();
		player.press(str("but_newgame"));
		player.back();
		// With Banner chosen, leaving a game adds no interstitial.
		assertEquals(2, interstitials());

		// The Banner choice survives a restart, and the restart shows no interstitial.
		player.restart();
		player.idle(100);
		assertEquals(View.VISIBLE, banner());
		assertEquals(2, interstitials());
		player.press(str("but_options"));
		player.press("Interstitial");
		player.idle(100);
		assertEquals(View.GONE, banner());
	}
}
