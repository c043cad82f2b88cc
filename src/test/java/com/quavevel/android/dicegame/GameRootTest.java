/*
 * Robolectric tests of the play screen. Each test starts a new game with Stats cleared and reads
 * state through Player, mostly as the text drawn at fixed game-unit points. The private lives and
 * diceNodes fields of GameRoot are reached by reflection. The tests cover hand scoring by value,
 * order and colour, banking and sticking, the throw penalties, losing a life, how a die draws, the
 * error screen, the extra life and the end of the free edition.
 */
package com.quavevel.android.dicegame;

import static com.quavevel.android.dicegame.Player.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavevel.android.dicegame.game.GameRoot;
import com.quavevel.android.dicegame.game.OverRoot;
import com.quavevel.android.dicegame.game.tree.DiceNode;
import com.quavevel.android.gameengine.util.IntRef;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRootTest {

	private Player player;

	@Before
	public void newGame() {
		player = new Player();
		Stats.inst().clear();
		player.press(str("but_newgame"));
	}

	/**
	 * Each label is found at a point in game units, where the shorter side of the view spans -100
	 * to 100, so penalty and target at y = 130 lie below that square. Moving a label breaks these
	 * helpers.
	 */
	private String score() { return player.textAt(-98, -84); }
	private String levelScore() { return player.textAt(-98, -69); }
	private String level() { return player.textAt(1, -69); }
	private String hand() { return player.textAt(-99, 79); }
	private String penalty() { return player.textAt(-95, 130); }
	private String target() { return player.textAt(33, 130); }

	/**
	 * Reads the private IntRef field "lives" by name, so renaming that field breaks this test.
	 */
	private int lives() throws Exception {
		Field lives = GameRoot.class.getDeclaredField("lives");
		lives.setAccessible(true);
		return ((IntRef) lives.get(player.root())).intValue();
	}

	private int inPlay() {
		int n = 0;
		for (DiceNode d : player.dice()) {
			n += d.isEnabled() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void rollSelectBankAndStick() throws Exception {
		assertEquals("0", score());
		assertEquals("1/25", level());
		assertEquals("10%", penalty());
		player.press(str("lab_roll"));
		assertEquals(6, inPlay());

		// setDice fixes the faces so the hand is known; the values passed to select name the dice
		// picked.
		player.setDice(1, 1, 1, 5, 2, 3);
		player.select(1, 1, 1);
		assertEquals(str("lab_hand_3") + " 1", hand());
		// Shown as banked + (pending): the 100 for three 1s is pending until the next roll banks
		// it.
		assertEquals("0 + (100)", levelScore());
		player.press(str("lab_roll"));
		assertEquals("100", levelScore());
		// After banking, only the three unused dice stay in play.
		assertEquals(3, inPlay());
		assertEquals(2, Stats.inst().getTotal_hands());
		assertEquals(str("lab_hand_3") + " 1", Stats.inst().getBestHandName());
		assertTrue(player.activity().readFile("stats.xml").contains("best_hand_score value=\"100\""));

		player.press(str("lab_stick"));
		assertEquals("100", score());
		assertEquals("2/25", level());
		// After a stick the next level starts with its level score at 0 and a target of 100.
		assertEquals("100", target());
		assertEquals("0", levelScore());

		// a hand of all six dice brings all six back for the next roll
		player.press(str("lab_roll"));
		player.setDice(6, 6, 6, 6, 6, 6);
		player.select(6, 6, 6, 6, 6, 6);
		assertEquals("0 + (3400)", levelScore());
		player.press(str("lab_roll"));
		assertEquals("3400", levelScore());
		assertEquals(6, inPlay());
	}

	@Test
	public void handsDependOnOrderAndColour() {
		player.press(str("lab_roll"));
		List<DiceNode> dice = player.dice();
		player.setDice(1, 2, 3, 5, 4, 4);
		player.select(1, 2, 3);
		assertEquals(str("lab_hand_3s") + " 3 " + str("lab_hand_high"), hand());
		assertEquals("0 + (300)", levelScore());
		for (int i = 0; i < 3; i++) {
			player.tap(dice.get(i));
		}
		// Tapping the picked dice again unpicks them, so nothing is pending.
		assertEquals("0", levelScore());

		player.select(3, 2, 1);
		// The same faces picked in the reverse order make no hand, and Roll is disabled.
		assertEquals(str("lab_hand_none"), hand());
		assertFalse(player.button(str("lab_roll")).isEnabled());
		for (int i = 2; i >= 0; i--) {
			player.tap(dice.get(i));
		}

		// orders 0, 1 and 2 showing 1, 3 and 5 are all the first colour
		player.setDice(1, 3, 5, 5, 4, 4);
		player.select(1, 3, 5);
		assertEquals(str("lab_hand_135") + " " + str("lab_hand_flush"), hand());
		// The 1-3-5 hand of one colour scores 832 and is recorded as found in Stats.
		assertEquals("0 + (832)", levelScore());
		assertTrue(Stats.inst().isFound_hand135());
		player.tap(dice.get(0));
		player.tap(dice.get(1));
		player.tap(dice.get(2));

		player.select(5, 5);
		assertEquals(str("lab_hand_2") + " 5", hand());
		assertEquals("0 + (50)", levelScore());
	}

	@Test
	public void throwCostsARisingShareThenIsUsedUp() {
		player.stickSixSixes();
		assertEquals("3400", score());
		// Each throw takes the share shown before it, rounded: 3400 less 10% is 3060, less 15% is
		// 2601, less 25% is 1950.75 → 1951, and less 50% is 975.5 → 976. After the fourth throw
		// the penalty reads "--" and Throw is disabled.
		String[] scores = { "3060", "2601", "1951", "976" };
		String[] penalties = { "15%", "25%", "50%", "--" };
		for (int i = 0; i < 4; i++) {
			player.press(str("lab_throw"));
			assertEquals(scores[i], score());
			assertEquals(penalties[i], penalty());
			// Each throw also moves the game on one level.
			assertEquals((i + 3) + "/25", level());
		}
		assertFalse(player.button(str("lab_throw")).isEnabled());
	}

	@Test
	public void noHandsLosesTheLevelScoreThenALife() throws Exception {
		// A roll with no hand shows its message, wipes the level score and disables Stick. The
		// life is only taken once the game has idled.
		player.rollThree(true);
		assertEquals(str("lab_hand_no"), player.textAt(-55, 60));
		assertEquals("0", levelScore());
		assertFalse(player.button(str("lab_stick")).isEnabled());
		assertEquals(3, lives());

		player.idle(1000);
		assertEquals(2, lives());
		// Losing the life also moves on to level 2, with a target of 100.
		assertEquals("2/25", level());
		assertEquals("100", target());
	}

	@Test
	public void aLitDieShrunkForTheHistoryStaysInPlaceAndLeavesThePaintClear() {
		player.press(str("lab_roll"));
		DiceNode die = player.dice().get(0);
		// Selects the die (it is given no touch event) and then shrinks it. Its rect must keep its
		// top-left corner at the die's point, and drawing it must leave no colour filter on the
		// shared Paint.
		die.onSelected(null);
		die.setDiceSizeTo((short) 21);
		assertEquals(die.getPoint().getX(), die.getRect().getTopLeft().getX(), 0f);
		assertEquals(die.getPoint().getY(), die.getRect().getTopLeft().getY(), 0f);
		Paint paint = new Paint();
		die.getRendable().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), paint);
		assertNull(paint.getColorFilter());
	}

	@Test
	public void aFailingTickOpensTheErrorScreen() throws Exception {
		Field dice = GameRoot.class.getDeclaredField("diceNodes");
		dice.setAccessible(true);
		// With diceNodes null, the next roll throws during its tick, which should open the error
		// screen.
		dice.set(player.root(), null);
		player.press(str("lab_roll"));
		player.leaveErrorScreen("An unexpected error has occured.");
	}

	@Test
	public void extraLifePast10000AndTheFreeEditionEndsAtLevel25() throws Exception {
		for (int i = 0; i < 3; i++) {
			player.stickSixSixes();
		}
		// Three sticks of six 6s give 3 × 3400 = 10200, which is past 10000 and so gives a fourth
		// life.
		assertEquals("10200", score());
		assertEquals(4, lives());
		for (int i = 3; i < 23; i++) {
			player.stickSixSixes();
		}
		assertEquals("24/25", level());
		assertEquals("50", target());
		// The 25th stick ends the free edition: the game goes to OverRoot with its nag text and
		// counts one game played.
		player.stickSixSixes();
		assertTrue(player.root() instanceof OverRoot);
		assertTrue(player.texts().contains(str("lab_overnag1")));
		assertEquals(1, Stats.inst().getTotal_games());
	}
}
