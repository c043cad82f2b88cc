package com.quavevel.android.gameengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;

import com.quavevel.android.gameengine.game.tree.SaveStateAware;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * The running game: its current root, the pause state, the saved game and the preferences. There
 * is one game at a time, reached through inst().
 */
public abstract class Game {

	private static Game inst = null;
	private static GameEngineActivity activity = null;

	private final String name;
	private final int fps;
	private TreeRoot root = null;
	private boolean pause = false;
	private boolean debug = false;
	private Exception lastIgnoredException = null;

	/**
	 * @param name names the file the game is saved in
	 * @param fps ticks per second
	 */
	protected Game(String name, GameEngineActivity gameEngineActivity, int fps) {
		this.name = name;
		this.fps = fps;
		activity = gameEngineActivity;
		inst = this;
	}

	public static Game inst() {
		return inst;
	}

	public static GameEngineActivity getActivity() {
		return activity;
	}

	/**
	 * Puts the title screen up.
	 */
	public abstract void setTitleRoot();

	public abstract boolean onPrepareOptionsMenu(Menu menu);

	public abstract boolean onOptionsItemSelected(MenuItem item);

	public int getFps() {
		return fps;
	}

	public TreeRoot getRoot() {
		return root;
	}

	/**
	 * Leaving a root that saves its state for any screen but the title ends that game, so its save
	 * is deleted; a title reads (and so first writes) the save in loadState. The new root starts
	 * unpaused.
	 */
	public void setRoot(TreeRoot newRoot) {
		if (root instanceof SaveStateAware && !newRoot.isTitle()) {
			activity.deleteFile(getSaveFile());
		}
		root = newRoot;
		pause = false;
		activity.invalidateOptionsMenu();
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public boolean isPause() {
		return pause;
	}

	public void togglePause() {
		pause = !pause;
		activity.invalidateOptionsMenu();
	}

	/**
	 * One tick of the root's tree; nodes that the tick put in the insert buffer join the root.
	 */
	public void tick() {
		TreeRoot ticked = root;
		List<TreeNode> insertBuf = new ArrayList<>();
		ticked.tick(insertBuf);
		for (TreeNode node : insertBuf) {
			ticked.addChild(node);
		}
	}

	public boolean doBack() {
		return root.doBack();
	}

	/**
	 * Writes the root's XML to the save file when the root saves its state. A failure is kept as
	 * the last ignored exception.
	 */
	public void saveState() {
		if (!(root instanceof SaveStateAware)) {
			return;
		}
		try {
			StringBuffer xml = new StringBuffer();
			((SaveStateAware) root).writeXML(xml);
			activity.saveFile(getSaveFile(), xml.toString());
		} catch (Exception e) {
			lastIgnoredException = e;
			if (debug) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The saved game's root element, or null when there is none. The current root is saved first,
	 * so a title built while leaving a game sees that game.
	 */
	public Node loadState() {
		saveState();
		try {
			return Util.toDocument(activity.readFile(getSaveFile())).getDocumentElement();
		} catch (Exception e) {
			return null;
		}
	}

	private String getSaveFile() {
		return name + "_save.xml";
	}

	private SharedPreferences getPrefs() {
		return activity.getPreferences(Context.MODE_PRIVATE);
	}

	public String getSharedPref(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public boolean getSharedPrefAsBool(String key, boolean defValue) {
		return Boolean.parseBoolean(getSharedPref(key, Boolean.toString(defValue)));
	}

	public void setSharedPref(String key, String value) {
		getPrefs().edit().putString(key, value).apply();
	}

	/**
	 * This is the free edition.
	 */
	public boolean isPro() {
		return false;
	}

	public Exception getLastIgnoredException() {
		return lastIgnoredException;
	}

	public void setLastIgnoredException(Exception e) {
		lastIgnoredException = e;
	}
}
