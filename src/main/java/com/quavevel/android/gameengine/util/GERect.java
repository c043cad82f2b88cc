package com.quavevel.android.gameengine.util;

/**
 * A rectangle in game units, from its top left corner (x1, y1) to its bottom right (x2, y2).
 */
public class GERect {

	private final float x1, y1, x2, y2;

	public GERect(float x1, float y1, float x2, float y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public GEPoint getTopLeft() {
		return new GEPoint(x1, y1);
	}

	public boolean contains(GEPoint p) {
		return p.getX() >= x1 && p.getX() <= x2 && p.getY() >= y1 && p.getY() <= y2;
	}

	public int getDevLeftX() { return (int) GEPoint.scale(x1 + 100); }
	public int getDevRightX() { return (int) GEPoint.scale(x2 + 100); }
	public int getDevTopY() { return (int) GEPoint.scale(y1 + 100); }
	public int getDevBottomY() { return (int) GEPoint.scale(y2 + 100); }

	/**
	 * "x1,y1,x2,y2", the form that a saved ButtonNode reads back.
	 */
	@Override
	public String toString() {
		return x1 + "," + y1 + "," + x2 + "," + y2;
	}
}
