package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.util.GEPoint;

import java.util.List;

/**
 * Text that drifts by (dx, dy) each tick and leaves the tree after the given number of ticks.
 */
public class TextMoveNode extends TextNode {

	private final float dx;
	private final float dy;

	public TextMoveNode(GEPoint point, String text, int color, float size, float dx, float dy,
			int ticks, boolean darkenOnExaust) {
		// a copy, as the point given may be another node's
		super(new GEPoint(point.getX(), point.getY()), text, color, size);
		this.dx = dx;
		this.dy = dy;
		this.timeToExaust = ticks;
		this.darkenOnExaust = darkenOnExaust;
	}

	@Override
	public void tick(List<TreeNode> insertBuf) {
		super.tick(insertBuf);
		getPoint().setX(getPoint().getX() + dx);
		getPoint().setY(getPoint().getY() + dy);
	}
}
