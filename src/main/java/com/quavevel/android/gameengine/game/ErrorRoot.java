/*
 * Builds the error screen: it logs the message and the exception, shows both as text lines, and
 * offers one Exit button that hands control back to the game's title root.
 */
package com.quavevel.android.gameengine.game;

import android.graphics.Color;
import android.util.Log;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

/**
 * Shows what went wrong, with a button back to the title.
 */
public class ErrorRoot extends TreeRoot {

	public ErrorRoot(String message, Exception e) {
		Log.e("GameEngine", message, e);
		setInteract(new BasicInteract(this));

		addChild(new TextNode(new GEPoint(-98, -70), message, Color.WHITE, 10));
		// String.valueOf uses the exception's toString, so its class name and message show, and a
		// null e prints "null" instead of throwing.
		addChild(new TextNode(new GEPoint(-98, -55), String.valueOf(e), 0xFFFF8888, 6));

		ButtonNode exitButton = new ButtonNode(new GEPoint(-98, 129), I18n.get("sge_but_exit"),
				0xFF333333, 0xFFEEEEEE, 14, 92);
		exitButton.addActionListener(ev -> Game.inst().setTitleRoot());
		addChild(exitButton);
	}
}
