package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.user.DifferedEvent;
import com.quavevel.android.gameengine.user.Interact;

import java.util.ArrayList;

/**
 * The root of a screen: its tree, the background drawn under it, the Interact that takes its
 * touches, and the events queued for its next tick.
 */
public class TreeRoot extends TreeNode {

	private Interact interact = null;
	private Rendable bgRendable = null;
	private final ArrayList<DifferedEvent> differedEvents = new ArrayList<>();

	public Interact getInteract() { return interact; }
	protected void setInteract(Interact interact) { this.interact = interact; }
	public Rendable getBgRendable() { return bgRendable; }
	protected void setBgRendable(Rendable bgRendable) { this.bgRendable = bgRendable; }

	protected void addDifferedEvent(DifferedEvent event) {
		differedEvents.add(event);
	}

	protected ArrayList<DifferedEvent> getDifferedEvents() {
		return differedEvents;
	}

	protected void clearDifferedEvents() {
		differedEvents.clear();
	}

	/**
	 * The Back key: a screen other than the title goes back to the title; the title leaves it
	 * to the activity (false).
	 */
	public boolean doBack() {
		if (isTitle()) {
			return false;
		}
		Game.inst().setTitleRoot();
		return true;
	}

	public boolean isTitle() {
		return false;
	}
}
