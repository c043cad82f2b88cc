/*
 * Robolectric tests of the high-score table, which is cleared before each test. A lost game's name
 * is typed on the KeyboardNode keys, and the score is then uploaded to and refreshed from a
 * ScoreServer on a local free port. When nothing listens on that port, the server error is shown
 * and the score stays unsynced. The tests also check the table's order and size limit, and the
 * cases that store no score.
 */
package com.quavevel.android.dicegame;

import static com.quavevel.android.dicegame.Player.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quavevel.android.dicegame.game.OverRoot;
import com.quavevel.android.dicegame.game.TitleRoot;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.scoreserver.ScoreServer;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HiScoresTest {

	private Player player;

	@Before
	public void start() {
		player = new Player();
		HiScores.inst().clear();
	}

	/**
	 * Port 0 lets the system pick a free port. The socket closes at once, so the port can be given
	 * to ScoreServer or left with nothing listening.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Waits for the network thread and its result on the screen. */
	private void awaitText(String text) throws Exception {
		// Polls at most 100 times, sleeping 50 ms and idling 50 ms each time, so about 5 seconds
		// of real time pass before the assertion fails and lists the texts shown.
		for (int i = 0; i < 100 && !player.texts().contains(text); i++) {
			Thread.sleep(50);
			player.idle(50);
		}
		assertTrue(player.texts(), player.texts().contains(text));
	}

	@Test
	public void aLostGameGoesIntoTheTablesLocalAndGlobal() throws Exception {
		player.press(str("but_newgame"));
		player.stickSixSixes();
		// After one stick, three rolls with no hand each cost a life once the game idles, and the
		// third ends the game.
		for (int i = 0; i < 3; i++) {
			player.rollThree(true);
			player.idle(1000);
		}
		assertTrue(player.root() instanceof OverRoot);
		assertTrue(player.texts().contains("3400"));
		// D and then DEL leave the name empty. Through KeyboardNode.type, A, N, SPC and B then
		// make "AN B".
		player.press("D");
		player.press("DEL");
		for (String key : new String[] { "A", "N", "SPC", "B" }) {
			player.press(key);
		}
		player.press(str("but_cont"));
		assertTrue(player.root() instanceof TitleRoot);
		assertTrue(player.texts().contains("AN B\n"));
		assertTrue(player.texts().contains(str("lab_hiScoresToUpload")));

		player.press(str("but_scores"));
		assertTrue(player.root() instanceof ScoresRoot);
		assertTrue(player.texts().contains("AN B\n3400\n4\n"));

		int port = freePort();
		ScoreServer server = new ScoreServer(port);
		try {
			// Points the upload and refresh at the local server.
			Game.inst().setSharedPref(ScoresRoot.SERVER_PREF, "http://localhost:" + port + "/scores");
			player.press(str("sge_but_upload"));
			awaitText(str("sge_lab_syncd"));
			player.press(str("sge_but_next"));
			assertTrue(player.texts().contains(str("sge_lab_refreshTo")));
			player.press(str("sge_but_refresh"));
			awaitText(str("sge_lab_retrieved"));
			assertTrue(player.texts().contains("AN B\n3400\n4\n"));
		} finally {
			// Stopped in finally, so the server ends even when an assertion fails.
			server.stop();
		}
		player.press(str("sge_but_exit"));
		// Once uploaded, the score no longer counts as waiting to upload on the title.
		assertFalse(player.texts().contains(str("lab_hiScoresToUpload")));
	}

	@Test
	public void theServerBeingDownIsShownAndNothingIsMarkedSent() throws Exception {
		// Nothing listens on this port, so both upload and refresh should fail.
		Game.inst().setSharedPref(ScoresRoot.SERVER_PREF, "http://localhost:" + freePort() + "/scores");
		HiScores.Score s = HiScores.inst().new Score();
		s.name = "X";
		s.score = 10;
		HiScores.inst().add(s);
		player.press(str("but_scores"));
		player.press(str("sge_but_upload"));
		awaitText(str("sge_lab_serverError"));
		assertTrue(HiScores.inst().isUnsyncedAvailable());
		player.press(str("sge_but_next"));
		player.press(str("sge_but_refresh"));
		awaitText(str("sge_lab_serverError"));
		assertTrue(player.texts().contains(str("sge_lab_refreshTo")));
	}

	@Test
	public void theTableKeepsTheTenBestHighestFirst() {
		HiScores table = HiScores.inst();
		// There are ten scores and the lowest is 10. getLowScore stays 0 until the table is full,
		// as is checked before each add.
		int[] scores = { 50, 700, 300, 300, 900, 10, 400, 800, 200, 600 };
		for (int i = 0; i < scores.length; i++) {
			assertEquals(0, table.getLowScore());
			HiScores.Score s = table.new Score();
			s.name = "P" + i;
			s.score = scores[i];
			table.add(s);
		}
		assertEquals(10, table.getLowScore());
		HiScores.Score late = table.new Score();
		late.name = "late";
		late.score = 300;
		table.add(late);
		assertEquals(10, table.size());
		assertEquals(50, table.getLowScore());
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < table.size(); i++) {
			order.append(table.get(i).name).append(' ');
		}
		// The late 300 drops the 10 and raises the low score to 50. It lands after the two earlier
		// 300s (P2, P3), so equal scores keep the order they were added in.
		assertEquals("P4 P7 P1 P9 P6 P2 P3 late P8 P0 ", order.toString());
	}

	@Test
	public void anEmptyNameOrALowScoreStoresNothing() {
		// Continuing without typing a name stores no score and goes back to the title.
		Game.inst().setRoot(new OverRoot(500, 3, 100, false));
		player.press(str("but_cont"));
		assertEquals(0, HiScores.inst().size());
		assertTrue(player.root() instanceof TitleRoot);

		Game.inst().setRoot(new OverRoot(0, 1, 100, false));
		assertFalse(player.texts().contains(str("lab_enterName")));
	}
}
