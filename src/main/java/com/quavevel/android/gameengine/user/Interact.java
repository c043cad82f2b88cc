package com.quavevel.android.gameengine.user;

import android.view.View;

import com.quavevel.android.gameengine.game.tree.TreeRoot;

/**
 * Takes the touches on the game view for a root.
 */
public abstract class Interact implements View.OnTouchListener {

	protected TreeRoot root;

	protected Interact(TreeRoot root) {
		this.root = root;
	}
}
