/*
 * Turns a touch-down into a game-space point and, unless the game is paused, passes the event to
 * whichever node the root finds at that point.
 */
package com.quavevel.android.dicegame.user;

import android.view.MotionEvent;
import android.view.View;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.Interact;
import com.quavevel.android.gameengine.util.GEPoint;

public class GameInteract extends Interact  {

	public static final int DIFEV_SEL_ROLL = 1;
	public static final int DIFEV_SEL_STICK = 2;
	public static final int DIFEV_SEL_DICE = 3;
	public static final int DIFEV_SEL_HELP = 4;
	public static final int DIFEV_SEL_THROW = 5;
	
	
	public GameInteract(TreeRoot root) {
		super(root);
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(!Game.inst().isPause() && event.getAction() == MotionEvent.ACTION_DOWN){

			float x = event.getX();
			float y = event.getY();

			float w = v.getWidth();
			float h = v.getHeight();
			// The shorter view side spans 200 game units, so for a 1080-pixel side, centre is 540
			// and sf is 5.4, and a tap at x=1080 maps to 100. Both axes use this same offset.
			float minWh = h < w ? h : w;
			float centre = minWh / 2f;
			float sf = centre / 100f;

			// change to game co-ords
			float xg = (x - centre) / sf;
			float yg = (y - centre) / sf;

			PhysicalNode clicked = root.getChildNodeAt(new GEPoint(xg, yg));

			if(clicked != null){
				clicked.onSelected(event);

				// Returning true consumes the touch; false lets the view handle it.
				return true;
			}

		}
		
		return false;
	}
	
}
