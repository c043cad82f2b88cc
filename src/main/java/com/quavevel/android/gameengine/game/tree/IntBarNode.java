package com.quavevel.android.gameengine.game.tree;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;

/**
 * Shows an IntRef's value as a row of that many squares, such as the lives left. size sets the
 * row's scale: each square is a fifth of it wide, a quarter of it apart.
 */
public class IntBarNode extends PhysicalNode {

	public IntBarNode(final GEPoint point, final IntRef value, final int colour, final float size) {
		setPoint(point);
		setRendable(new RendererBase(this) {
			@Override
			public void draw(Canvas canvas, Paint paint) {
				float side = GEPoint.scale(size / 5);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(colour);
				for (int i = 0; i < value.intValue(); i++) {
					GEPoint p = new GEPoint(point.getX() + i * size / 4, point.getY());
					canvas.drawRect(p.getDevX(), p.getDevY(), p.getDevX() + side, p.getDevY() + side, paint);
				}
			}
		});
	}
}
