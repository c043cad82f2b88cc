package com.quavevel.android.gameengine.game.tree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;

/**
 * A filled box with rounded corners, drawn under its children. It takes the touches that land on
 * it and on none of its children.
 */
public class BoxNode extends PhysicalNode {

	public BoxNode(GEPoint point, float width, float height, final int colour, final float radius) {
		setPoint(point);
		setRect(new GERect(point.getX(), point.getY(), point.getX() + width, point.getY() + height));
		setRendable(new RendererBase(this) {
			@Override
			public void draw(Canvas canvas, Paint paint) {
				GERect r = getRect();
				float rr = GEPoint.scale(radius);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(colour);
				canvas.drawRoundRect(new RectF(r.getDevLeftX(), r.getDevTopY(), r.getDevRightX(),
						r.getDevBottomY()), rr, rr, paint);
				super.draw(canvas, paint);
			}
		});
	}
}
