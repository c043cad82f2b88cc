/*
 * Paints the in-game background into a full-screen bitmap on the first draw, then only copies that
 * bitmap on every later draw; reset drops the bitmap so the next draw rebuilds it. The picture is
 * a green fill with random dither dots, four header labels, a translucent middle panel and a
 * darker control panel. Every position and size is a fraction of the screen width, even the
 * vertical ones. The caller's Paint is reused, so its style, colour, stroke and text size stay
 * changed after a rebuild.
 */
package com.quavevel.android.dicegame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.util.Random;

public class BgGameRenderer implements Rendable {
    private static final int COL_MAIN  = 0xff227733;
    private static final int COL_MAIN_DITH2  = 0x88338844;
    /**
     * A null value means the next draw must rebuild the cached background.
     */
    private Bitmap buf = null;

    // ------------------------------------------------------------
    // Rendable Interface.
    // ------------------------------------------------------------
    @Override
    public void draw(Canvas canvas, Paint pt) {
        // generate buffer if needed.
        if (buf == null) {
            // Create memory buffer bitmap.
            int xRes = GEPoint.getDevXMax();
            int yRes = GEPoint.getDevYMax();
            // All sizes scale with width. For xRes 480, sep1 is 1.44 px, sep2 is 2.88 px and the
            // text size is 17.28 px.
            float sep1 = xRes * 0.003f;
            float sep2 = xRes * 0.006f;
        	float textSize = xRes * 0.036f;
            
            // ARGB_4444 stores 2 bytes per pixel, half of ARGB_8888.
            buf = Bitmap.createBitmap(xRes, yRes, Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(buf);

            // Render everything.
            pt.setStyle(Paint.Style.FILL);
            pt.setColor(COL_MAIN);
            cv.drawRect(0, 0, xRes, yRes, pt);

            // add dithering dots
            Random rand = new Random();
            pt.setColor(COL_MAIN_DITH2);
            // A new Random is created on each rebuild, so the 12000 dots land differently every
            // time. The +1 offset puts the coordinates in 1..xRes and 1..yRes.
            int dotNum = 12000;
            for (int i = 0; i < dotNum; i++) {
            	cv.drawPoint(rand.nextInt(xRes)+1, rand.nextInt(yRes)+1, pt);
            }
            
            // add labels
            pt.setTextSize(textSize);
        	pt.setColor(0x88000000);
        	// For xRes 480, the label columns fall at x 3 and 240 and the two baselines at y 16
        	// and 54.
        	float textTop = 0.034f;
        	float colAWidth = 0.008f;
        	float colBWidth = 0.5f;
        	cv.drawText(I18n.get("lab_score"),(int)(colAWidth*xRes), (int)(textTop*xRes), pt);
        	cv.drawText(I18n.get("lab_lives"),(int)(colBWidth*xRes), (int)(textTop*xRes), pt);
            cv.drawText(I18n.get("lab_levelScore"),(int)(colAWidth*xRes), (int)(0.114f*xRes), pt);
            cv.drawText(I18n.get("lab_level"),(int)(colBWidth*xRes), (int)(0.114f*xRes), pt);
            
            // middle panel
            float midTop = 0.170f;
            // For xRes 480, the middle panel spans y 81 to 316, with separator lines on both
            // edges.
            float midBot = 0.660f;
            pt.setColor(0x44888888);
        	cv.drawRect(0, (int)(midTop*xRes), xRes, (int)(midBot*xRes), pt);
            pt.setStrokeWidth(sep1);
            pt.setColor(0x88888888);
            cv.drawLine(0,(int)(midTop*xRes),xRes,(int)(midTop*xRes),pt);
            pt.setStrokeWidth(sep2);
            pt.setColor(0x88888888);
            cv.drawLine(0,(int)(midBot*xRes),xRes,(int)(midBot*xRes),pt);
            
            // Control Panel
            float panTop = 0.844f;
            float panBot = 0.908f;
            pt.setColor(0x33222222);
            // This lighter band starts one pixel below the middle panel's bottom edge and runs to
            // the control panel, which at xRes 480 spans y 405 to 435.
            cv.drawRect(0, (int)(midBot*xRes)+1, xRes, (int)(panTop*xRes), pt);
            pt.setColor(0x66222222);
            cv.drawRect(0, (int)(panTop*xRes), xRes, (int)(panBot*xRes), pt);
            pt.setStrokeWidth(sep2);
            pt.setColor(0x88888888);
            cv.drawLine(0,(int)(panBot*xRes),xRes,(int)(panBot*xRes),pt);
            // The last colour above is translucent; the copy below must be opaque.
            pt.setAlpha(255);
        }
        // The bitmap is drawn at the origin without scaling, so it must match the device size it
        // was built with.
        canvas.drawBitmap(buf, 0f, 0f, pt);
    }

    @Override
	public void reset() {
        buf = null;
	}    
}
