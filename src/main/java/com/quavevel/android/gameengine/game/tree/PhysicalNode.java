package com.quavevel.android.gameengine.game.tree;

import android.view.MotionEvent;

import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;

/**
 * A node with a place on the screen. Touches land on it inside its rect; without a rect it only
 * groups the nodes that take them.
 */
public class PhysicalNode extends TreeNode {

	private GEPoint point = null;
	private GERect rect = null;

	public PhysicalNode() {
	}

	public GEPoint getPoint() {
		return point;
	}

	public void setPoint(GEPoint point) {
		this.point = point;
	}

	public GERect getRect() {
		return rect;
	}

	protected void setRect(GERect rect) {
		this.rect = rect;
	}

	public boolean contains(GEPoint p) {
		return rect != null && rect.contains(p);
	}

	/**
	 * Called with the touch that landed on this node.
	 */
	public void onSelected(MotionEvent event) {
	}
}
