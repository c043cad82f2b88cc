package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Anything that draws on the game canvas: a screen background or the renderer of a tree node.
 */
public interface Rendable {

	void draw(Canvas canvas, Paint paint);

	/**
	 * Drops whatever the last draw cached, so the next draw builds it again.
	 */
	void reset();
}
