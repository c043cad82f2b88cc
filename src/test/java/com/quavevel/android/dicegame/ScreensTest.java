/*
 * Drives the options, statistics and help screens from the title and checks what they show and
 * store. The options test reads the sound pool and vibrator out of SFXMan and VibrateMan by
 * reflection to see whether a roll played a sound or vibrated. The other tests put scores and
 * stats in place directly, then check the pages or files that follow.
 */
package com.quavevel.android.dicegame;

import static com.quavevel.android.dicegame.Player.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Vibrator;

import com.quavevel.android.dicegame.game.HelpRoot;
import com.quavevel.android.dicegame.game.OptionsRoot;
import com.quavevel.android.dicegame.game.StatsRoot;
import com.quavevel.android.dicegame.game.TitleRoot;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Player player;

	@Before
	public void start() {
		player = new Player();
	}

	/** The two buttons of the options row at y, left one first. */
	private ButtonNode[] row(float y) {
		List<ButtonNode> row = new ArrayList<>();
		for (ButtonNode b : player.nodes(ButtonNode.class)) {
			if (b.getRect().contains(new GEPoint(b.getRect().getTopLeft().getX() + 1, y))) {
				row.add(b);
			}
		}
		return row.toArray(new ButtonNode[0]);
	}

	private void pressAt(float y, int i) {
		player.tap(row(y)[i]);
	}

	private ShadowSoundPool sounds() throws Exception {
		// The pool field is private, so reflection opens it before Robolectric's shadow is asked
		// what was played.
		Field pool = SFXMan.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(SFXMan.inst()));
	}

	private boolean rollSounds() throws Exception {
		player.press(str("lab_roll"));
		boolean played = sounds().wasResourcePlayed(R.raw.pill_bottle_1);
		// Clearing here means the next call only sees sounds from its own roll.
		sounds().clearPlayed();
		return played;
	}

	@Test
	public void optionsAreStoredShownAgainAndHonoured() throws Exception {
		player.press(str("but_options"));
		assertTrue(player.root() instanceof OptionsRoot);
		// At first the right button of the row at -45 is selected.
		assertTrue(row(-45)[1].isSelected());
		assertFalse(row(-45)[0].isSelected());
		// Left at -45 sets VIBRATE_ON to true and right at -25 sets SOUND_FX_ON to false; the
		// shared preferences below must show both.
		pressAt(-45, 0);
		pressAt(-25, 1);
		assertTrue(row(-45)[0].isSelected());
		assertFalse(row(-45)[1].isSelected());
		assertEquals("true", Game.inst().getSharedPref(OptionsRoot.VIBRATE_ON, null));
		assertEquals("false", Game.inst().getSharedPref(OptionsRoot.SOUND_FX_ON, null));

		player.back();
		// Leaving and opening the screen again must show the stored choices.
		player.press(str("but_options"));
		assertTrue(row(-45)[0].isSelected());
		assertTrue(row(-25)[1].isSelected());

		player.back();
		player.press(str("but_newgame"));
		assertFalse(rollSounds());
		Field field = VibrateMan.class.getDeclaredField("vibrator");
		field.setAccessible(true);
		Vibrator vibrator = (Vibrator) field.get(VibrateMan.inst());
		// With vibration on, the roll made the vibrator run for 250 ms.
		assertEquals(250, shadowOf(vibrator).getMilliseconds());

		player.back();
		player.press(str("but_options"));
		pressAt(-25, 0);
		pressAt(-45, 1);
		player.back();
		player.press(str("but_newgame"));
		// A 1 ms vibration is made by hand so that, if the roll vibrated, the reading would no
		// longer be 1.
		vibrator.vibrate(1);
		assertTrue(rollSounds());
		assertEquals(1, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void clearScoresAndStats() throws Exception {
		HiScores.Score s = HiScores.inst().new Score();
		s.score = 100;
		HiScores.inst().add(s);
		Stats.inst().incTotal_games();
		player.press(str("but_options"));
		player.press(str("lab_clearScores"));
		player.press(str("lab_clearStats"));
		assertEquals(0, HiScores.inst().size());
		assertEquals(0, Stats.inst().getTotal_games());
		// Both lists are also rewritten on disk: no score entries, and a games total of 0.
		assertFalse(player.activity().readFile("hiscores.xml").contains("<score"));
		assertTrue(player.activity().readFile("stats.xml").contains("total_games value=\"0\""));
	}

	@Test
	public void statisticsPagesShowAchievementsHiddenHandsAndTotals() {
		// Clearing first means only the hand, achievement and best hand set here show as found.
		Stats.inst().clear();
		Stats.inst().setFound_hand16(true);
		Stats.inst().setAch_lvl15(true);
		Stats.inst().setBestHand(666, "The Beast");
		player.press(str("but_statistics"));
		assertTrue(player.root() instanceof StatsRoot);
		// The statistics screen uses the literal "Prev" label.
		assertFalse(player.button("Prev").isEnabled());
		// A "*" line before an achievement's label marks it; lab_ach_lvl1 must have one and
		// lab_ach_lvl2 must not.
		assertTrue(player.texts().contains("*\n" + str("lab_ach_lvl1")));
		assertFalse(player.texts().contains("*\n" + str("lab_ach_lvl2")));

		player.press(str("sge_but_next"));
		// A found hand is listed by number and name; hand 25, not found, shows only "? ? " in
		// place of its name.
		assertTrue(player.texts().contains("16\n- " + str("lab_hand_16")));
		assertFalse(player.texts().contains(str("lab_hand_25")));
		assertTrue(player.texts().contains("? ? \n"));

		player.press(str("sge_but_next"));
		// The last page shows the best hand's score and name, and Next is disabled there.
		assertTrue(player.texts().contains(str("lab_stat_bestHand") + ":\n666\n (The Beast)"));
		assertFalse(player.button(str("sge_but_next")).isEnabled());
		player.press("Prev");
		assertTrue(player.texts().contains(str("lab_hiddenHands")));
	}

	@Test
	public void helpPagesThenAboutThenBackToTheTitle() {
		player.press(str("but_help"));
		assertTrue(player.root() instanceof HelpRoot);
		assertFalse(player.button(str("sge_but_prev")).isEnabled());
		// Four help pages, each checked by its first text, and then the About page.
		for (int page = 1; page <= 4; page++) {
			assertTrue(player.texts().contains(str("help_" + page + "_1")));
			player.press(str("sge_but_next"));
		}
		assertTrue(player.texts().contains(str("sge_lab_about")));
		assertTrue(player.texts().contains("v1.0"));
		assertTrue(player.texts().contains(str("about_trans_zh")));
		assertFalse(player.button(str("sge_but_next")).isEnabled());
		player.press(str("sge_but_exit"));
		assertTrue(player.root() instanceof TitleRoot);
	}
}
