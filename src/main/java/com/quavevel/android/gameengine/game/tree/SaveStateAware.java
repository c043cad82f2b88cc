package com.quavevel.android.gameengine.game.tree;

/**
 * A root whose state the game saves as XML when the player leaves it for the title or the app
 * is paused.
 */
public interface SaveStateAware {

	void writeXML(StringBuffer xml);
}
