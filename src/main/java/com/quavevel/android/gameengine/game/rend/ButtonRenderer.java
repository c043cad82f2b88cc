/*
 * Draws a button node by building an off-screen bitmap of a rounded background, an optional
 * lower-half highlight, an optional outline and the formatted label, then drawing that bitmap at
 * the top-left of the node's rect on each frame. The bitmap is rebuilt when the selected, feedback
 * or enabled flag or the node's text changes, or after reset clears it. The caller's Paint is
 * shared. A rebuild leaves it with no colour filter and alpha 255.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.Util;

import java.text.MessageFormat;

public class ButtonRenderer extends RendererBase { // Renders ButtonNode instances

	//buffer and state image info diff for efficiency
	private Bitmap buf = null; 
	/**
	 * These hold the node's state as it was at the last bitmap build, and each draw compares them
	 * with the node to decide whether to rebuild.
	 */
	private boolean wasSelected = false;
	private boolean wasFeedback = false;
	private boolean wasEnabled  = true;
	private String  wasTxt      = null;
	/**
	 * h, yoff and xoff are worked out on the first draw only, and reset does not clear them, so
	 * later size or rect-height changes keep the first values.
	 */
	int h = -1;
	int yoff = -1;
	int xoff = -1;

	// outline colour, -1 to disable the outline
	public static int OUTLINE_COL = 0xFF111111; 
	
	public static int HIGHLIGHT_COLADD = 0; //amount to add to colour of buttons to have higlight cut off of them, 0 to disable.
	
	public ButtonRenderer(TextNode node) { super(node); }

	public void draw(Canvas canvas, Paint paint) {
		ButtonNode tnode = (ButtonNode)node;
		if ( tnode.getPoint() == null ) {
			return;
		}
		paint.setTextSize( GEPoint.scale( tnode.getSize() ) );
		
		if ( h == -1 ) {
			h = tnode.getRect().getDevBottomY() - tnode.getRect().getDevTopY();
			// The baseline sits one scaled font size below the bitmap top, plus the node's own
			// offset, so the glyphs fall inside the button.
			yoff =   (int)GEPoint.scale( tnode.getSize() ) +  (int)GEPoint.scale( tnode.getYOffset() );
			xoff =   (int)( GEPoint.scale( 3.5f ) + GEPoint.scale( tnode.getXOffset() ) );
		}
		
		if ( buf == null || 
			 wasSelected != tnode.isSelected() || 
			 wasFeedback != tnode.isFeedback() ||
			 !tnode.toString().equals( wasTxt ) ||
			 wasEnabled != tnode.isEnabled()) {

			wasSelected = tnode.isSelected();
			wasFeedback = tnode.isFeedback();
			wasEnabled  = tnode.isEnabled();
			wasTxt      = tnode.toString();
			// The corner radius is a third of the scaled font size; a scaled size of 18 gives a
			// radius of 6.
			float rr = GEPoint.scale( tnode.getSize() )/3;
			
			int w = tnode.getRect().getDevRightX() - tnode.getRect().getDevLeftX();
			// The width is taken from the rect at each rebuild, but the height is the cached h.
			buf = Bitmap.createBitmap( w, h, Bitmap.Config.ARGB_4444  );
			
			Canvas bufCanvas = new Canvas( buf );
			paint.setStyle( Paint.Style.FILL );
			
			float strokeWidth = 0;
			RectF r1;
			if ( OUTLINE_COL != -1 ) {
				// The stroke thickens with font size: 2 up to size 16, 2.8 up to 22, and 3.6 above
				// that, each scaled. The fill is inset by one scaled unit so the outline overlaps
				// its edge.
				if ( tnode.getSize() <= 16 ) {
					strokeWidth = GEPoint.scale( 2 );
				} else if ( tnode.getSize() <= 22 ) {
					strokeWidth = GEPoint.scale( 2.8f );
				} else {
					strokeWidth = GEPoint.scale( 3.6f );	
				}
				float ins = GEPoint.scale( 1 );
				r1 = new RectF( ins, ins, w-ins, h-ins );
			} else {
				r1 = new RectF( 0, 0, w, h );
			}
			paint.setStrokeWidth( strokeWidth );	
			
			// An unselected button gets each channel multiplied by 0x44/0xFF and 0x22 added, so
			// 0xFF becomes 0x66, which greys it. A selected button with feedback keeps its
			// channels and gains 0x22, which lightens it.
			if ( !tnode.isSelected() ) {
				paint.setColorFilter( new LightingColorFilter(0xff444444, 0x222222) ); //make grey
			} else { 
				if ( tnode.isFeedback() ) { 
					paint.setColorFilter( new LightingColorFilter(0xffffffff, 0x222222) ); //lighten
				} else {
					paint.setColorFilter( null );
				}
			}

			paint.setColor( tnode.getBGColour() );
			bufCanvas.drawRoundRect( r1, rr, rr, paint );
			
			// The highlight covers only the lower half, from h/2 down, inset 1.5 px, with a radius
			// of rr/1.4.
			if ( HIGHLIGHT_COLADD != 0 && !tnode.isNoBGHighlight()) {
				paint.setColor( Util.addColor( tnode.getBGColour(), 
											   HIGHLIGHT_COLADD, 
											   HIGHLIGHT_COLADD,
											   HIGHLIGHT_COLADD ) );
				RectF r2 = new RectF( r1.left+1.5f, h/2, r1.right-1.5f, r1.bottom-1.5f );
				bufCanvas.drawRoundRect( r2, rr/1.4f, rr/1.4f, paint );	
			}
			
			if ( OUTLINE_COL != -1 ) {
				// Halving the stroke and insetting the rect by that half keeps the whole outline
				// inside the bitmap.
				rr = GEPoint.scale( tnode.getSize() )/3.75f;
				paint.setStyle( Paint.Style.STROKE );
				paint.setColor( OUTLINE_COL );
				strokeWidth = strokeWidth/2;
				bufCanvas.drawRoundRect( new RectF( strokeWidth, strokeWidth, w-strokeWidth, h-strokeWidth), rr, rr, paint );
			}
			
			paint.setColorFilter( null ); //no filter for the text
			paint.setColor( tnode.getColor() );
			paint.setTextSize( GEPoint.scale( tnode.getSize() ) );
			
			paint.setStyle( Paint.Style.FILL );
			paint.setFakeBoldText( false );
			paint.setColorFilter( null );

			if ( !tnode.isEnabled() ) {
				// Disabled labels are drawn at 64/255 opacity, about a quarter.
				paint.setAlpha( 64 ); 
			}
			
			// The node's format pattern is applied through MessageFormat with the node's text as
			// argument {0}.
			bufCanvas.drawText( MessageFormat.format(tnode.getFormat(), tnode.toString()), xoff, yoff, paint );
			
			paint.setTextSkewX( 0 );
			paint.setColorFilter( null );
			paint.setAlpha( 255 ); //restore standards paint settings
		}
		
		paint.setColor( tnode.getColor() );
		paint.setColorFilter( null );
		
		if ( buf != null ) {
			canvas.drawBitmap( buf, tnode.getRect().getDevLeftX(), tnode.getRect().getDevTopY(), paint );
		}
	}
	
	/**
	 * Dropping the bitmap forces the next draw to rebuild it.
	 */
	public void reset() {
		buf = null;
	}
}
