/*
 * Caches a full-screen title background. The first draw fills the screen green and lays a grid of
 * rounded squares, 3 across and 6 down, each randomly one of two shades. Every draw then copies
 * that bitmap, and reset forces a rebuild with fresh random shades.
 */
package com.quavevel.android.dicegame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.Random;

public class BgTitleRenderer implements Rendable {
    private static final int COL_MAIN  = 0xff44aa55;
    private static final int COL_CIRC1 = 0xff449955;
    private static final int COL_CIRC2 = 0xff448855;

    private Bitmap buf = null;
    
    // ------------------------------------------------------------
    // Rendable Interface.
    // ------------------------------------------------------------
    @Override
    public void draw(Canvas canvas, Paint pt) {

        int xRes = GEPoint.getDevXMax();
        int yRes = GEPoint.getDevYMax();
        
        if (buf == null) {
        	buf = Bitmap.createBitmap(xRes, yRes, Bitmap.Config.ARGB_4444);
	        Canvas cv = new Canvas(buf);
	
	    	// Render everything.
	        pt.setStyle(Paint.Style.FILL);
	        pt.setColor(COL_MAIN);
	        cv.drawRect(0, 0, xRes, yRes, pt);
	
	        // add rounded squares to canvas.
	        int cNumW = 3;
	        int cNumH = 6;
	        // xRes/40 is integer division before the result widens to float, so the margin is
	        // truncated. For xRes 480 it is 12, and the tile width is 160 - 12*4/3 = 144.
	        float cMarginX = xRes/40;
	        float cMarginY = cMarginX;
	        float cOffsetX = cMarginX;
	        float cOffsetY = cMarginY;
	        float cWidth   = xRes/(float)cNumW-(cMarginX*(cNumW+1)/(float)cNumW);
	        // Tiles are square and rows use the same spacing as columns. For xRes 480 the rows
	        // start at y 12, 168, 324, 480, 636 and 792.
	        float cHeight  = cWidth;
	        // The corner radius uses float division, unlike the margin.
	        float cornerRadius = xRes/40f;
	
	        Random rand = new Random();
	        for (int h = 0; h < cNumW; h++) {
	            for (int v = 0; v < cNumH; v++) {
	                float xl = h*cWidth+h*cMarginX+cOffsetX;
	                float xh = xl+cWidth;
	                float yl = v*cHeight+v*cMarginY+cOffsetY;
	                float yh = yl+cHeight;
	                // About 70% of the tiles get the lighter COL_CIRC1, and the rest get
	                // COL_CIRC2.
	                if (rand.nextFloat() < 0.7) {
	                    pt.setColor(COL_CIRC1);
	                    cv.drawRoundRect(new RectF(xl,yl,xh,yh),cornerRadius,cornerRadius,pt);
	                } else {
	                    pt.setColor(COL_CIRC2);
	                    cv.drawRoundRect(new RectF(xl,yl,xh,yh),cornerRadius,cornerRadius,pt);
	                }
	            }
	        }
        }
    	
        canvas.drawBitmap(buf, 0f, 0f, pt);
    }
    
    @Override
    public void reset() {
    	buf = null;
    }
}
