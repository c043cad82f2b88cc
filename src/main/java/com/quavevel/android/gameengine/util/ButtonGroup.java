package com.quavevel.android.gameengine.util;

import com.quavevel.android.gameengine.game.tree.ButtonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Buttons that make one radio choice: the button pressed is selected and the others are not.
 */
public class ButtonGroup {

	private final List<ButtonNode> buttons = new ArrayList<>();

	public void add(ButtonNode button) {
		buttons.add(button);
	}

	public void select(ButtonNode pressed) {
		for (ButtonNode button : buttons) {
			button.setSelected(button == pressed);
		}
	}
}
