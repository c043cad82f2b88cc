package com.quavevel.android.gameengine.util;

/**
 * A point in game units. The shorter side of the view spans 200 units, from -100 to 100, and
 * the origin is the centre of the square at the top of the view, so on a 480x800 view one unit
 * is 2.4 pixels and (0,0) is pixel (240,240).
 */
public class GEPoint {

	private static int devXMax = 0;
	private static int devYMax = 0;
	// pixels per game unit
	private static float sf = 1f;

	private float x;
	private float y;

	public GEPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Called by the view whenever its size changes.
	 */
	public static void setDevSize(int width, int height) {
		devXMax = width;
		devYMax = height;
		sf = Math.min(width, height) / 200f;
	}

	public static int getDevXMax() { return devXMax; }
	public static int getDevYMax() { return devYMax; }

	/**
	 * A length in game units as device pixels.
	 */
	public static float scale(float size) {
		return size * sf;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public void setX(float x) { this.x = x; }
	public void setY(float y) { this.y = y; }

	public int getDevX() { return (int) scale(x + 100); }
	public int getDevY() { return (int) scale(y + 100); }

	/**
	 * "x,y", the form that Util.getAttrAsGEPoint reads back.
	 */
	@Override
	public String toString() {
		return x + "," + y;
	}
}
