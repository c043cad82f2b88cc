package com.quavevel.android.dicegame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.dicegame.game.TitleRoot;
import com.quavevel.android.dicegame.game.tree.DiceNode;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GERect;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * Plays the app as a person would: taps on the game view, the Back key and the action bar's
 * menu, with simulated time passing between them. Used by the tests and by Launcher.
 */
class Player {

	ActivityController<DiceGame> app = Robolectric.buildActivity(DiceGame.class).setup();

	DiceGame activity() {
		return app.get();
	}

	TreeRoot root() {
		return Game.inst().getRoot();
	}

	void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Closes the app (pausing it saves a game in play) and starts it again on the same files. */
	void restart() {
		app.pause().stop().destroy();
		app = Robolectric.buildActivity(DiceGame.class).setup();
	}

	void back() {
		activity().onBackPressed();
		idle(100);
	}

	/** Picks the action bar's menu item with this title; false when the menu has none. */
	boolean menu(String title) {
		RoboMenu menu = new RoboMenu(activity());
		activity().onCreateOptionsMenu(menu);
		activity().onPrepareOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				activity().onOptionsItemSelected(item);
				idle(100);
				return true;
			}
		}
		return false;
	}

	/** A tap at a point in game units. */
	void tap(float x, float y) {
		View view = activity().findViewById(R.id.gameview);
		float sf = Math.min(view.getWidth(), view.getHeight()) / 200f;
		tapPx((x + 100) * sf, (y + 100) * sf);
	}

	void tap(PhysicalNode node) {
		GERect r = node.getRect();
		tapPx((r.getDevLeftX() + r.getDevRightX()) / 2f, (r.getDevTopY() + r.getDevBottomY()) / 2f);
	}

	private void tapPx(float px, float py) {
		View view = activity().findViewById(R.id.gameview);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
		idle(300);
	}

	/** Taps the button labelled so. */
	void press(String label) {
		ButtonNode b = button(label);
		if (b == null) {
			throw new AssertionError("no button " + label + " on " + root().getClass().getSimpleName());
		}
		tap(b);
	}

	ButtonNode button(String label) {
		for (ButtonNode b : nodes(ButtonNode.class)) {
			if (label.equals(b.toString())) {
				return b;
			}
		}
		return null;
	}

	/** Checks the error screen and its message, then leaves it for the title. */
	void leaveErrorScreen(String message) {
		assertTrue(root() instanceof ErrorRoot);
		assertTrue(texts().contains(message));
		press(str("sge_but_exit"));
		assertTrue(root() instanceof TitleRoot);
	}

	/** Every node of this type in the current tree, in draw order. */
	<T> List<T> nodes(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root(), type, found);
		return found;
	}

	private static <T> void collect(TreeNode node, Class<T> type, List<T> found) {
		for (TreeNode child : node.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			collect(child, type, found);
		}
	}

	/** The text shown by the text node whose baseline starts at (x, y). */
	String textAt(float x, float y) {
		for (TextNode t : nodes(TextNode.class)) {
			if (t.getPoint().getX() == x && t.getPoint().getY() == y && !(t instanceof ButtonNode)) {
				return MessageFormat.format(t.getFormat(), t.toString());
			}
		}
		return null;
	}

	/** All texts on the screen, one a line. */
	String texts() {
		StringBuilder b = new StringBuilder();
		for (TextNode t : nodes(TextNode.class)) {
			b.append(t).append('\n');
		}
		return b.toString();
	}

	/** The game's six dice (not the help's), by order number. */
	List<DiceNode> dice() {
		List<DiceNode> dice = new ArrayList<>();
		for (TreeNode child : root().getChildren()) {
			if (child instanceof DiceNode) {
				dice.add((DiceNode) child);
			}
		}
		return dice;
	}

	/** An enabled, unchosen die showing n. */
	DiceNode die(int n) {
		for (DiceNode d : dice()) {
			if (d.isEnabled() && !d.isChosen() && d.getNumber() == n) {
				return d;
			}
		}
		throw new AssertionError("no die showing " + n);
	}

	/** Gives the dice in play these numbers, in order, and lets them come to rest. */
	void setDice(int... numbers) {
		int i = 0;
		for (DiceNode d : dice()) {
			if (d.isEnabled() && !d.isChosen() && i < numbers.length) {
				d.roll((short) numbers[i++]);
			}
		}
		idle(500);
	}

	/** Taps dice showing these numbers, in this order. */
	void select(int... numbers) {
		for (int n : numbers) {
			tap(die(n));
		}
	}

	/**
	 * Seeds the dice so that the next roll of three dice gives a scoring hand or none.
	 */
	void seedThree(boolean noHands) throws Exception {
		Field field = DiceNode.class.getDeclaredField("rand");
		field.setAccessible(true);
		for (long seed = 0; ; seed++) {
			Random r = new Random(seed);
			r.nextInt(3);
			int a = r.nextInt(6) + 1, b = r.nextInt(6) + 1, c = r.nextInt(6) + 1;
			// no hand: three different numbers of 2, 3, 4 and 6, but not 2, 3 and 4
			boolean none = !("" + a + b + c).matches(".*[15].*") && a != b && b != c && a != c && a + b + c != 9;
			if (none == noHands) {
				((Random) field.get(null)).setSeed(seed);
				return;
			}
		}
	}

	/** Rolls, scores three 1s and rolls the other three dice into a hand or none. */
	void rollThree(boolean noHands) throws Exception {
		press(str("lab_roll"));
		setDice(1, 1, 1, 2, 2, 4);
		select(1, 1, 1);
		seedThree(noHands);
		press(str("lab_roll"));
	}

	/** Rolls six 6s, chooses them and sticks: 3400 points and a level up. */
	void stickSixSixes() {
		press(str("lab_roll"));
		setDice(6, 6, 6, 6, 6, 6);
		select(6, 6, 6, 6, 6, 6);
		press(str("lab_stick"));
	}

	static String str(String key) {
		return com.quavevel.android.gameengine.util.I18n.get(key);
	}
}
