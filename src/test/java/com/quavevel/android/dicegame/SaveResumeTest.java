/*
 * Checks that a game in play survives pause, Back, app restarts and Stop, that a broken or edited
 * save is refused, and that a finished game leaves no save. Each test starts from the same
 * position built in playALevel, and Player drives the app through taps, menu picks and simulated
 * time. After it, three dice are left in play and the tests expect a score of 3060.
 */
package com.quavevel.android.dicegame;

import static com.quavevel.android.dicegame.Player.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavevel.android.dicegame.game.GameRoot;
import com.quavevel.android.dicegame.game.OverRoot;
import com.quavevel.android.dicegame.game.TitleRoot;
import com.quavevel.android.dicegame.game.tree.DiceNode;
import com.quavevel.android.gameengine.Game;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {

	/**
	 * The save file's name in the app's files directory, read and written through the activity.
	 */
	private static final String SAVE = "and_dicegame_save.xml";

	private Player player;

	@Before
	public void playALevel() throws Exception {
		player = new Player();
		player.press(str("but_newgame"));
		player.stickSixSixes();
		player.press(str("lab_throw"));
		player.rollThree(false);
	}

	/**
	 * Each die's number, enabled flag and position, so two snapshots compare equal only if nothing
	 * moved or changed.
	 */
	private String dice() {
		StringBuilder b = new StringBuilder();
		for (DiceNode d : player.dice()) {
			b.append(d.getNumber()).append(d.isEnabled()).append(d.getPoint()).append(';');
		}
		return b.toString();
	}

	@Test
	public void pauseStopRestartAndResume() {
		assertTrue(player.menu(str("menu_pause")));
		assertTrue(Game.inst().isPause());
		// While paused, the menu has no Stop item, so menu returns false.
		assertFalse(player.menu(str("menu_stop")));
		String before = dice();
		// A tap during the pause must leave the dice as they were, even after a second of play
		// time.
		player.tap(player.dice().get(4));
		player.idle(1000);
		assertEquals(before, dice());
		assertTrue(player.menu(str("menu_resume")));

		assertTrue(player.menu(str("menu_stop")));
		assertTrue(player.root() instanceof TitleRoot);
		assertNotNull(player.button(str("but_resume")));

		player.restart();
		// After the restart, the title already shows the saved score, before Resume is pressed.
		assertTrue(player.texts().contains("3060"));
		player.press(str("but_resume"));
		assertTrue(player.root() instanceof GameRoot);
		assertEquals("3060", player.textAt(-98, -84));
		assertEquals("100", player.textAt(-98, -69));
		assertEquals("3/25", player.textAt(1, -69));
		assertEquals("15%", player.textAt(-95, 130));
		assertEquals("100", player.textAt(33, 130));
		assertEquals(before, dice());
		assertEquals(6, player.nodes(DiceNode.class).size());

		// play goes on
		player.setDice(5, 5, 5);
		player.select(5, 5, 5);
		player.press(str("lab_stick"));
		assertEquals("3660", player.textAt(-98, -84));
		assertEquals("4/25", player.textAt(1, -69));
	}

	@Test
	public void backAndPausingTheAppSave() throws Exception {
		player.back();
		assertTrue(player.root() instanceof TitleRoot);
		assertTrue(player.activity().readFile(SAVE).contains("score=\"3060\""));
		player.press(str("but_resume"));
		// With the file deleted, only the pause in the next step can bring it back.
		player.activity().deleteFile(SAVE);
		player.app.pause();
		assertTrue(player.activity().readFile(SAVE).contains("score=\"3060\""));
	}

	@Test
	public void aFailedSaveIsReportedOnce() {
		// A directory with the save's name makes the write fail.
		new File(player.activity().getFilesDir(), SAVE).mkdirs();
		player.back();
		assertTrue(player.texts().contains("Error Saving"));
		player.press(str("but_options"));
		player.back();
		// After Options and Back, the title is shown again without the error.
		assertFalse(player.texts().contains("Error Saving"));
	}

	@Test
	public void aChangedOrUncheckedSaveIsRefused() throws Exception {
		player.back();
		String saved = player.activity().readFile(SAVE);
		// Two bad saves: one with a changed score, one without its k attribute; each restart must
		// bring up the error screen.
		for (String bad : new String[] { saved.replace("score=\"3060\"", "score=\"9060\""),
				saved.replaceFirst(" k=\"\\d+\"", "") }) {
			player.activity().saveFile(SAVE, bad);
			player.restart();
			player.press(str("but_resume"));
			player.leaveErrorScreen("An error occured loading save game.");
		}
	}

	@Test
	public void aSaveDuringTheNoHandsCountdownStillCostsALife() throws Exception {
		player.press(str("lab_stick"));
		// Back is pressed while a roll with no hand is still counting down; after resuming, the
		// counter must read 5/25 and Roll must be enabled again.
		player.rollThree(true);
		player.back();
		player.press(str("but_resume"));
		player.idle(1000);
		assertEquals("5/25", player.textAt(1, -69));
		assertTrue(player.button(str("lab_roll")).isEnabled());
	}

	@Test
	public void aFinishedGameLeavesNoSave() throws Exception {
		player.back();
		player.press(str("but_resume"));
		player.press(str("lab_stick"));
		// Three more rolls with no hand end the game.
		for (int i = 0; i < 3; i++) {
			player.idle(1000);
			player.rollThree(true);
		}
		player.idle(1000);
		assertTrue(player.root() instanceof OverRoot);
		player.press(str("but_cont"));
		assertTrue(player.root() instanceof TitleRoot);
		assertNull(player.button(str("but_resume")));
		assertFalse(Arrays.asList(player.activity().fileList()).contains(SAVE));
	}
}
