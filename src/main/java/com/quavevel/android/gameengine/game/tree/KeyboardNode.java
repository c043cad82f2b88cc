/*
 * Builds an on-screen keyboard out of child nodes: a TextNode that shows the typed text, and one
 * ButtonNode per key whose listener calls type with that key's label. type is the only path from a
 * key press to the text. It changes the text field and passes each change through setText to the
 * TextNode, so what is shown always matches getText.
 */
package com.quavevel.android.gameengine.game.tree;

import android.graphics.Color;

import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;

/**
 * An on-screen keyboard for a short text such as a name: the text typed so far at point, and
 * under it rows of letter keys with space and delete.
 */
public class KeyboardNode extends PhysicalNode {

	private static final String[] ROWS = { "ABCDEFGHIJ", "KLMNOPQRST", "UVWXYZ" };
	private static final String SPACE = "SPC";
	private static final String DELETE = "DEL";
	private static final int KEY_STEP = 19;
	private static final int ROW_STEP = 20;

	private final int maxLength;
	private final TextNode textNode;
	private String text = "";

	public KeyboardNode(GEPoint point, int maxLength) {
		this.maxLength = maxLength;
		setPoint(point);
		textNode = new TextNode(point, "", Color.WHITE, 14f, true);
		addChild(textNode);
		float x = point.getX();
		float y = point.getY() + 18;
		for (int row = 0; row < ROWS.length; row++) {
			for (int i = 0; i < ROWS[row].length(); i++) {
				// Keys are laid on a grid 19 units wide and 20 high, and each is 18 wide so that
				// neighbours keep a one-unit gap; for example 'Z', at index 5 of the last row,
				// sits at (x + 95, y + 40).
				addKey(ROWS[row].substring(i, i + 1), x + i * KEY_STEP, y + row * ROW_STEP, KEY_STEP - 1);
			}
		}
		float lastRowY = y + (ROWS.length - 1) * ROW_STEP;
		// SPC and DEL start at columns 6 and 8 of the last row, right after 'Z', and each is 37
		// wide, so together they fill out the ten-column grid.
		addKey(SPACE, x + 6 * KEY_STEP, lastRowY, 2 * KEY_STEP - 1);
		addKey(DELETE, x + 8 * KEY_STEP, lastRowY, 2 * KEY_STEP - 1);
	}

	private void addKey(final String key, float x, float y, int width) {
		ButtonNode button = new ButtonNode(new GEPoint(x, y), key, 0xFF333333, 0xFFEEEEEE, 10f, width);
		button.addActionListener(new ButtonListener() {
			@Override
			public void onPress(ButtonEvent ev) {
				type(key);
			}
		});
		addChild(button);
	}

	private void type(String key) {
		if (key.equals(DELETE)) {
			if (text.length() > 0) {
				setText(text.substring(0, text.length() - 1));
			}
		} else if (text.length() < maxLength) {
			// Once the text reaches maxLength, every key except DEL is ignored; SPC adds a blank.
			setText(text + (key.equals(SPACE) ? " " : key));
		}
	}

	/**
	 * Takes any text as given, without checking maxLength.
	 */
	public void setText(String text) {
		this.text = text;
		textNode.setText(text);
	}

	public String getText() {
		return text;
	}
}
