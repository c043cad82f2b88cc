/*
 * Robolectric tests of the title screen, driven through Player. They check its version text and
 * its buttons. They check that Store starts an activity with a market URI and that New game opens
 * a GameRoot. They also check that Back returns from another screen to the title and then leaves
 * the app.
 */
package com.quavevel.android.dicegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavevel.android.dicegame.game.GameRoot;
import com.quavevel.android.dicegame.game.TitleRoot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiceGameTest {

	@Test
	public void startsOnTheTitleAndNewGameOpensPlay() {
		Player player = new Player();
		assertTrue(player.root() instanceof TitleRoot);
		assertTrue(player.texts().contains("v1.0"));
		for (String key : new String[] { "but_newgame", "but_scores", "but_statistics", "but_options", "but_help" }) {
			assertNotNull(key, player.button(Player.str(key)));
		}

		player.press("Store");
		Intent store = shadowOf(player.activity()).getNextStartedActivity();
		assertEquals("market://details?id=com.quavevel.android.dicegamepro", store.getDataString());

		player.press(Player.str("but_newgame"));
		assertTrue(player.root() instanceof GameRoot);
	}

	@Test
	public void backLeavesTheTitleAndTheApp() {
		Player player = new Player();
		player.press(Player.str("but_help"));
		// This Back goes to TreeRoot.doBack, which sends a screen other than the title back to the
		// title.
		player.back();
		assertTrue(player.root() instanceof TitleRoot);
		// On the title, doBack returns false and leaves the key to the activity, which the test
		// expects to finish.
		player.back();
		assertTrue(player.activity().isFinishing());
	}
}
