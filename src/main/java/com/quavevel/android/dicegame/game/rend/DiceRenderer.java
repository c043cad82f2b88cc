/*
 * Draws one die for a DiceNode and caches the face in a bitmap sized to the node's device
 * rectangle. The bitmap is rebuilt only when the die number, size or enabled flag differs from the
 * values stored at the last build, or after reset; otherwise it is just copied to the rect's
 * top-left corner. A build draws a coloured rounded body, a faint gloss over the lower half, a
 * dark stroked edge, and then pips placed on a 3 by 3 grid according to the number.
 */
package com.quavevel.android.dicegame.game.rend;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavevel.android.dicegame.game.tree.DiceNode;
import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;

public class DiceRenderer extends RendererBase {
    private Bitmap buf = null;
    private boolean wasEnabled = false;
    /**
     * These fields hold the values from the last build. A null buf forces the first build whatever
     * they hold.
     */
    private short wasNum = 0;
    private float wasSize = 0;

    public DiceRenderer(DiceNode node) {
        super(node);
    }

    @Override
    public void draw(Canvas canvas, Paint pt) {
        DiceNode mdl = (DiceNode)node;
        // When the node has no point, nothing is drawn and the cache is left as it is.
        if (mdl.getPoint() == null) return;
        if (buf == null || mdl.getNumber() != wasNum || mdl.getSize() != wasSize || wasEnabled != mdl.isEnabled()) {
            wasNum = mdl.getNumber();
            wasEnabled = mdl.isEnabled();
            wasSize = mdl.getSize();

            // Create memory buffer bitmap.
            int xRes = mdl.getRect().getDevRightX() - mdl.getRect().getDevLeftX();
            int yRes = mdl.getRect().getDevBottomY() - mdl.getRect().getDevTopY();
            // Corner radius is size/7 and edge stroke is size/15. For a scaled size of 70, r is
            // 10, s is about 4.67 and sh is about 2.33.
            float r = GEPoint.scale(mdl.getSize())/7;
            float s = GEPoint.scale(mdl.getSize())/15;
            float sh = s/2;
            buf = Bitmap.createBitmap(xRes, yRes, Bitmap.Config.ARGB_4444);
            Canvas cv = new Canvas(buf);

            // add in feedback.
            if (mdl.isFeedback()) {
                // The lighting filter keeps colours and adds 0x22 to each RGB channel, brightening
                // the cached face; it is cleared again before the blit.
                pt.setColorFilter(new LightingColorFilter(Color.WHITE, 0x222222));
            }

            // draw in center.
            float sx = GEPoint.scale(1f);
            // The body is inset by one scaled unit on every side.
            RectF rc = new RectF(sx, sx, xRes - sx, yRes - sx);

            // draw dice background.
            pt.setStyle(Paint.Style.FILL);
            pt.setColor(getColour(mdl.getColour()));
            cv.drawRoundRect(rc, r, r, pt);

            // draw gloss effect.
            RectF rcg = new RectF(sx, yRes >> 1, xRes - sx, yRes-sx);
            pt.setColor(0x11444444);
            cv.drawRoundRect(rcg, r, r, pt);

            // draw edge.
            RectF rc2 = new RectF(sh, sh, xRes-sh, yRes-sh);
            pt.setStyle(Paint.Style.STROKE);
            pt.setColor(0xff222222);
            pt.setStrokeWidth(s);
            cv.drawRoundRect(rc2, r, r, pt);

            // Draw dice spots.
            pt.setStyle(Paint.Style.FILL);
            // Pip radius is size/12. The pips sit at 26%, 50% and 74% of the width and height.
            float d = GEPoint.scale(mdl.getSize())/12;
            float x1 = xRes*0.26f;
            float x2 = xRes*0.50f;
            float x3 = xRes*0.74f;
            float y1 = yRes*0.26f;
            float y2 = yRes*0.50f;
            float y3 = yRes*0.74f;
            short num = mdl.getNumber();
            // For example, 5 gets all four corners plus the centre, and 6 gets the two outer
            // columns of three. A number outside 1..6 draws no pips.
            if (num == 2 || num == 3 || num == 4 || num == 5 || num == 6) drawSpot(cv, x1, y1, d, pt);
            if (num == 6) drawSpot(cv, x1, y2, d, pt);
            if (num == 4 || num == 5 || num == 6) drawSpot(cv, x1, y3, d, pt);
            if (num == 1 || num == 3 || num == 5) drawSpot(cv, x2, y2, d, pt);
            if (num == 4 || num == 5 || num == 6) drawSpot(cv, x3, y1, d, pt);
            if (num == 6) drawSpot(cv, x3, y2, d, pt);
            if (num == 2 || num == 3 || num == 4 || num == 5 || num == 6) drawSpot(cv, x3, y3, d, pt);
            // The filter is cleared before the copy so it neither tints the copy nor stays on the
            // shared Paint.
            pt.setColorFilter(null);
        }

        float x = mdl.getRect().getDevLeftX();
        float y = mdl.getRect().getDevTopY();
        canvas.drawBitmap(buf, x, y, pt);
    }

    private void drawSpot(Canvas cv, float x, float y, float d, Paint pt) {
        pt.setColor(0x88888888);
        // A translucent grey halo 15% larger is drawn under each black pip.
        cv.drawCircle(x, y, d*1.15f, pt);
        pt.setColor(0xff111111);
        cv.drawCircle(x, y, d, pt);
    }
    
    @Override
	public void reset() {
        buf = null;
	}    

    // ------------------------------------------------------------
    // Renderer Helper.
    // ------------------------------------------------------------
    private int getColour(short clr) {
        // Colour code 1 gives a light red face and 2 a light blue one.
        if (clr == 1) {
            return 0xffff8888;
        } else if (clr == 2) {
            return 0xff8888ff;
        }

        // default to white.
        return 0xffffffff;
    }
}
