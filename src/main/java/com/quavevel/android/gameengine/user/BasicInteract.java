package com.quavevel.android.gameengine.user;

import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.util.GEPoint;

/**
 * Passes a touch down to the topmost node under it.
 */
public class BasicInteract extends Interact {

	public BasicInteract(TreeRoot root) {
		super(root);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		// pixels per game unit: the shorter side spans 200 units
		float sf = Math.min(v.getWidth(), v.getHeight()) / 200f;
		PhysicalNode clicked = root.getChildNodeAt(
				new GEPoint(event.getX() / sf - 100, event.getY() / sf - 100));
		if (clicked == null) {
			return false;
		}
		clicked.onSelected(event);
		return true;
	}
}
