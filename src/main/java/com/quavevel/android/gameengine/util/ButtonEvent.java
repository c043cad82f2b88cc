package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.ButtonNode;

import java.util.EventObject;

/**
 * A press of a button; its source is the button pressed.
 */
public class ButtonEvent extends EventObject {

	public ButtonEvent(ButtonNode source) {
		super(source);
	}
}
