package com.quavevel.android.gameengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.Interact;
import com.quavevel.android.gameengine.util.GEPoint;

/**
 * The view the game lives in. While running it ticks the game on the main thread fps times a
 * second, unless the game is paused, and redraws: the root's background, then its tree. Touches
 * go to the root's Interact.
 */
public class GameEngineView extends View {

	private final Paint paint = new Paint();

	private final Runnable loop = new Runnable() {
		@Override
		public void run() {
			Game game = Game.inst();
			if (!game.isPause()) {
				game.tick();
			}
			invalidate();
			postDelayed(this, 1000 / game.getFps());
		}
	};

	public GameEngineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRunning(boolean running) {
		removeCallbacks(loop);
		if (running) {
			post(loop);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		GEPoint.setDevSize(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TreeRoot root = Game.inst().getRoot();
		paint.reset();
		paint.setAntiAlias(true);
		if (root.getBgRendable() != null) {
			root.getBgRendable().draw(canvas, paint);
		} else {
			canvas.drawColor(Color.BLACK);
		}
		root.getRendable().draw(canvas, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Interact interact = Game.inst().getRoot().getInteract();
		return interact != null && interact.onTouch(this, event);
	}
}
