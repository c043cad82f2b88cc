/*
 * Builds the help screen over the title background renderer, adding two credit lines and a
 * translated credit line under the about text that the base class draws.
 */
package com.quavevel.android.dicegame.game;

import android.graphics.Color;

import com.quavevel.android.dicegame.game.rend.BgTitleRenderer;
import com.quavevel.android.gameengine.game.HelpBaseRoot;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

/**
 * Root of the help screen, shows the animated background & instructions.
 */
public class HelpRoot extends HelpBaseRoot {

    public HelpRoot() {
        super(new BgTitleRenderer());
    }
    
    @Override
    public void drawAbout() {
        
        // The base about text is drawn first. The extra lines then go on rows 10, 11 and 13 of the
        // inherited LINE table, leaving row 12 empty, at x -99 near the left edge.
        super.drawAbout();
        
        addChild(new TextNode(new GEPoint(-99, LINE[10]), "Sounds by http://www.soundjay.com/", Color.WHITE, 9));
        addChild(new TextNode(new GEPoint(-99, LINE[11]), "'Sad Trombone' by SoundMaker, freesound.org", Color.WHITE, 9));
       addChild(new TextNode(new GEPoint(-99, LINE[13]), I18n.get("about_trans_zh"), Color.WHITE, 9));
        
    }
    
}
