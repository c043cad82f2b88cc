/*
 * Wraps a paragraph node's text into at most maxLines lines that fit its scaled width, then
 * renders the lines into a bitmap that is drawn at the node's point on later frames. calcLines
 * starts at the maximum font size and steps down one size at a time, calling splitLines at each
 * size until no text overruns or the minimum is reached. splitLines fills textLines and overrun,
 * measuring with getStringWidth. The bitmap is built only while buf is null.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.quavevel.android.gameengine.game.tree.ParaNode;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.StringTokenizer;

public class ParaRenderer extends RendererBase { // Renders ParaNode style instances

	private int maxWidth; 
	private int maxLines;
	
	private int fontSize;
	
	private Bitmap buf = null;
	int h = -1;

	private String textBlock = null;
	private String[] textLines = null;
	/**
	 * This holds the text that did not fit in maxLines lines, or null when everything fit, and it
	 * ends the shrinking loop.
	 */
	private String overrun = null;
	
	public ParaRenderer(ParaNode node) { 
		super(node); 
		this.fontSize = -1;
	}
	
	public void draw(Canvas canvas, Paint paint) {
		ParaNode pnode = (ParaNode)node;
		if ( pnode.getPoint() == null ) {
			return;
		}
		textBlock = pnode.getText();
		
		if ( textBlock == null || textBlock.length() == 0 ) {
			return;
		}
		
		if ( buf == null ) {
			
			calcLines( pnode );
			
			paint.setColor(  pnode.getColor() );
			paint.setTextSize( fontSize );
			paint.setTextAlign( Paint.Align.LEFT );
			
			// Each line is given fontSize+3 px of height, while the lines below advance by only
			// fontSize+1; the font's descent below the last baseline is added on top.
			buf = Bitmap.createBitmap( maxWidth+1, maxLines*(fontSize+3) + paint.getFontMetricsInt().descent, Bitmap.Config.ARGB_4444  );
			Canvas bufCanvas = new Canvas( buf );
			
			// The first baseline sits one font size down so the ascent of the top line fits.
			int yp = fontSize;
			for ( int i = 0; i < textLines.length; i++ ) {
				bufCanvas.drawText( textLines[i], 0, yp, paint );
				yp += fontSize+1;
			}
		}
		
		if ( buf != null ) {
			canvas.drawBitmap( buf, pnode.getPoint().getDevX(), pnode.getPoint().getDevY(), paint );
		}
	}
	
	private void calcLines( ParaNode pnode ) {
		maxWidth = (int)GEPoint.scale( pnode.getWidth() )-1;
		maxLines = pnode.getMaxLines();
		// This starts one above the maximum because the loop decrements before its first split: a
		// scaled maximum of 20 starts at 21 and tries 20 first. At minSize the loop stops even if
		// text still overruns, and the overrun is not drawn.
		fontSize = (int)GEPoint.scale( pnode.getMaxSize() ) + 1;
		int minSize = (int)GEPoint.scale( pnode.getMinSize() );
		
		do {
			fontSize--;
			splitLines();
		} while ( overrun != null && fontSize > minSize );

	}
	
	private void splitLines() {
		// Unused lines stay empty strings, so drawing them adds nothing.
		textLines = new String[ maxLines ];
		int x=0;
		for ( x=0; x<textLines.length; x++ ) {
			textLines[x] = "";
		}
		x = 0;
		String cs = "";
		String ns = "";
		String sp = "";
		
		overrun = null;
		int safety = (int)GEPoint.scale(3); //safety net to avoid off right edge
		
		StringTokenizer st = new StringTokenizer( textBlock, " " );
		// Greedy wrap: a word is appended after a space unless the widened line reaches maxWidth
		// minus the safety margin. Then the current line is closed and the word starts the next
		// one. Tokens split on single spaces, so runs of spaces collapse.
		while ( st.hasMoreTokens() && x < textLines.length ) {
			cs = st.nextToken();
			
			if ( ns.length() > 0 ) {
				sp = " ";
			} else {
				sp = "";
			}
			
			if ( getStringWidth(fontSize, ns+sp+cs) >= maxWidth - safety ) {
				textLines[x] = ns;
				x++;
				ns = cs;
			} else {
				ns = ns+sp+cs;
			}
			
			sp = "";
		}
		// The pending line fills the next free slot. If no slot is left, it and all remaining
		// words are joined into overrun.
		if ( x < textLines.length ) {
			textLines[x] = ns;
		} else {
			overrun = ns;
			
			sp = "";
			while ( st.hasMoreTokens() ) {
				if ( overrun.length() > 0 ) {
					sp = " ";
				}
				overrun = overrun+sp+st.nextToken();
			}
		}
		
	}
	
	/**
	 *	Get the pixel width of the given string.
	 */
	private int getStringWidth( int size, String s ) {
		// A fresh Paint carrying only the size keeps measurements independent of the shared
		// paint's other settings.
		Paint paint = new Paint();
		paint.setTextSize( size );
		
		Rect bounds = new Rect();
		paint.getTextBounds( s, 0, s.length(), bounds );
		
		return bounds.width();
	}
	
	
}
