/*
 * Draws a text node's formatted string into a cached bitmap and draws that bitmap so the text
 * baseline lands on the node's point. The bitmap is rebuilt when the formatted text, font size or
 * zoom changes. Zoom comes from a TextZoomNode, otherwise from the node's scaleX. Right-aligned
 * nodes place the bitmap's right edge at the point, and nodes close to exhaustion are drawn
 * greyed.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TextZoomNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.text.MessageFormat;

public class TextRenderer extends RendererBase { // Renders TextNode style instances

	private Bitmap buf = null;
	private String txt = null;
	int h = -1;
	
	/**
	 * This is half of h, so it equals one scaled font size.
	 */
	int off = -1; //vertical centering offset

	float wasSize = 0;
	float wasZoom = 1f;
	
	public TextRenderer(TextNode node) { super(node); }
	
	public void draw(Canvas canvas, Paint paint) {
		TextNode tnode = (TextNode)node;
		if ( tnode.getPoint() == null ) {
			return;
		}
		if ( !tnode.isDisplay() ) {
			return;
		}
		// The format is applied before caching, so a change in the node's text changes ftxt and
		// triggers a rebuild. An empty result draws nothing.
		String ftxt = MessageFormat.format(tnode.getFormat(), tnode.toString());
		
		if (ftxt == null || ftxt.length() == 0) {
			return;
		}

		float zoom = 1f;
		boolean iszoom = false;
		if ( node instanceof TextZoomNode ) {
			zoom = ((TextZoomNode)node).getZoom();
			iszoom = true;
		}
		
		if (txt == null || !txt.equals(ftxt) || 
			wasSize != tnode.getSize() ||
			zoom != wasZoom ) {
			
			txt = ftxt;
			buf = null;
			wasSize = tnode.getSize();
			if ( iszoom ) {
				wasZoom = zoom;
			} else {
				wasZoom = tnode.getScaleX();
			}
			h = -1;
		}
		
		if ( h == -1 ) {
			// The height is twice the scaled size: a scaled size of 20 gives h 40 and off 20.
			h = ( (int)GEPoint.scale( tnode.getSize() ) ) <<1; 
			off = h>>1;
		}
		
		if (buf == null) {
			// The width estimate allows one scaled font size per character, times zoom: 5
			// characters at size 20 and zoom 1 give 100 px.
			buf = Bitmap.createBitmap( (int)(((int)( GEPoint.scale( tnode.getSize() )*txt.length() ))*wasZoom),
					h, Bitmap.Config.ARGB_4444);
			Canvas bufCanvas = new Canvas(buf);
			paint.setTextSize( GEPoint.scale( tnode.getSize() ) );
			if ( iszoom ) {
				paint.setTextScaleX( zoom );
			} else {
				paint.setTextScaleX( tnode.getScaleX() );
			}
			paint.setStrokeWidth( 1 );		
			paint.setStyle( Paint.Style.FILL );
			paint.setColorFilter( null );
	
			if ( tnode.getBold() ) {
				paint.setFakeBoldText( true );
			} else {
				paint.setFakeBoldText( false );
			}
			paint.setTextAlign( Paint.Align.LEFT );			
			int xp = 0;
			// With right alignment, drawing at x equal to the bitmap width makes the text end at
			// the bitmap's right edge.
			if ( tnode.isRightAlign() ) {
				paint.setTextAlign( Paint.Align.RIGHT );
				xp = buf.getWidth();
			}
			// A shadow colour of -1 means no shadow. The shadow is drawn first so the main text
			// covers all of it except the one-unit offset.
			if ( tnode.getScolor() != -1 ) { //with font shadow
				float o = GEPoint.scale( 1 ); //shadow offset
				paint.setColor( tnode.getScolor() );
				bufCanvas.drawText( txt, xp + o, off+o, paint );//pseudo shadow (diag down front, in corner)
			}
			paint.setColor( tnode.getColor() );
			bufCanvas.drawText( txt, xp, off, paint );
			paint.setTextScaleX( 1 ); //restore standard paint
			paint.setFakeBoldText( false );
			paint.setTextAlign( Paint.Align.LEFT );
		}
		
		// A separate Paint keeps the shared paint's colour and alpha out of the blit. The grey
		// filter multiplies each channel by 0x88/0xFF, about half.
		Paint gPaint = new Paint();
		if ( tnode.timeToExausted() <= 1 && tnode.isDarkenOnExaust() ) { // nearly exhausted
			gPaint.setColorFilter( new LightingColorFilter(0xff888888, 0) ); //grey
		} 
		
		if ( buf != null ) {
			if ( tnode.isRightAlign() ) {
				// Subtracting the width puts the bitmap's right edge at the point, and subtracting
				// off puts the baseline on the point's y.
				canvas.drawBitmap( buf, tnode.getPoint().getDevX()-buf.getWidth(), tnode.getPoint().getDevY() - off, gPaint );
			} else {
				canvas.drawBitmap( buf, tnode.getPoint().getDevX(), tnode.getPoint().getDevY() - off, gPaint );
			}
		}
	}
}
