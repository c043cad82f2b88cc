/*
 * Called with a ButtonEvent, whose source is the button pressed.
 */
package com.quavevel.android.gameengine.util;

public interface ButtonListener {

	void onPress(ButtonEvent ev);
}
