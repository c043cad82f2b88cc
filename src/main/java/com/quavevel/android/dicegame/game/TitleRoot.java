/*
 * Builds the title screen in its constructor as a tree of box, text and button nodes, then leaves
 * navigation to button listeners that each replace the game's root with another screen. The saved
 * game state is loaded first into savedRoot. That node decides whether a resume button and the
 * saved time, score and level are shown, and LoadListener later builds a game from the same node.
 * Other parts depend on engine state: a store button when the game is not pro, an error or upload
 * alert, and the top high score when the score list is non-empty. All menu buttons go into one
 * physical node, which is added last, and the children are sorted before the first interstitial is
 * requested.
 */
package com.quavevel.android.dicegame.game;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.quavevel.android.dicegame.game.rend.BgTitleRenderer;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.ErrorRoot;
import com.quavevel.android.gameengine.game.ScoresRoot;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Node;

public class TitleRoot extends TreeRoot {
    private static final int COL_BUT_BG    = 0xffeeeeee;
    private static final int COL_BUT_FG    = 0xff333333;
    private static final int COL_TITLE     = 0xffffffff;
    private static final int COL_TEXT      = 0xff111111;

    /**
     * Left x of the two button columns in game units: the new game, scores, statistics and options
     * buttons use BUT_R1, and the resume and help buttons use BUT_R2.
     */
    private static final float BUT_R1 = -96;
    private static final float BUT_R2 = 0;
    /**
     * Button rows are 25 units apart, so they sit at y 54, 79, 104 and 129.
     */
    private static final int   BUT_Y1 = 54;
    private static final int   BUT_Y2 = BUT_Y1 + 25;
    private static final int   BUT_Y3 = BUT_Y2 + 25;
    private static final int   BUT_Y4 = BUT_Y3 + 25;
    /**
     * The second alert line goes at 43 + 111 = 154, below the last button row at 129.
     */
    private static final int   ALERT_Y1 = 43;
    private static final int   ALERT_Y2 = ALERT_Y1 + 111;

    /**
     * Stays null when no state was loaded, and null hides the resume button and the saved game
     * details.
     */
    private Node savedRoot = null;
    
    public TitleRoot () { 
		// kk gives the hour as 1 to 24; this formatter is used only for the saved game's time
		// further down.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy kk:mm"); 
		
    	// Loaded before any node is built because the resume branch and LoadListener both read it.
    	savedRoot = Game.inst().loadState();
    	
        setInteract(new BasicInteract(this));
        setBgRendable(new BgTitleRenderer());
        
    	String versionStr = Game.getActivity().getVersionName();

        // The box has alpha 0x22, so it only tints the background behind the title. The title is
        // then drawn twice, one unit apart on each axis, with the dark copy first so it shows as a
        // shadow edge behind the white one.
        addChild(new BoxNode(new GEPoint(-100, -70), 200, 50, 0x22000000, 0f));
        addChild(new TextNode(new GEPoint(-91, -45), I18n.get("app_name"), COL_TEXT, 24f, true));
        addChild(new TextNode(new GEPoint(-90, -44), I18n.get("app_name"), COL_TITLE, 24f, true));

        // The pro-version nag text and the store button appear only in the non-pro build.
        if (!Game.inst().isPro()) {
        	addChild(new TextNode(new GEPoint(-47, -90), I18n.get("lab_pronag"), COL_TEXT, 4f*2.25f));
        	addChild(new TextNode(new GEPoint(-70, -81), "Download now from Google Play Store ->", COL_TEXT, 3.75f*2));
        	
        	// Add store button
        	ButtonNode but = new ButtonNode(new GERect(68,-98,99,-79), "Store", COL_BUT_BG, 0xffb3c833, 10f);
        	but.setYOffset(3);
        	but.addActionListener(new UpgradeListener());
        	addChild(but);
        }
        
        addChild(new TextNode(new GEPoint(-90, -30), "by Alex Porter |", COL_TEXT, 4f*2));
        addChild(new TextNode(new GEPoint(-35, -30), "Sample Games", Color.DKGRAY, 4f*2, true));
        addChild(new TextNode(new GEPoint(-98, -92), "v"+versionStr, COL_TEXT, 3f*2));

        // show various alerts.
        if (Game.inst().getLastIgnoredException() != null) {
            // The save error alert takes priority over the unsynced high score alert, and both use
            // the same line at ALERT_Y1.
            addChild(new TextNode(new GEPoint(-95, ALERT_Y1), "Error Saving. May need to re-install.", COL_TEXT, 4f*2));        	
            addChild(new TextNode(new GEPoint(-95, ALERT_Y2), "See FAQ at http://studio.example/and_dicegame.html", COL_TEXT, 4f*2));        	
            // Clearing the exception means a later title screen repeats the alert only if a new
            // exception is recorded.
            Game.inst().setLastIgnoredException(null);
        } else if (HiScores.inst().isUnsyncedAvailable()) {
            addChild(new TextNode(new GEPoint(-95, ALERT_Y1), I18n.get("lab_hiScoresToUpload"), COL_TEXT, 4f*2));
        }
        
        // add the buttons.
        ButtonNode startBut = new ButtonNode(new GEPoint(BUT_R1, BUT_Y1), I18n.get("but_newgame"), COL_BUT_FG, COL_BUT_BG, 14f, 88);
        // Each listener swaps the whole root, so this screen is discarded once a button is
        // pressed.
        startBut.addActionListener(new StartListener());

        ButtonNode scoresBut = new ButtonNode(new GEPoint(BUT_R1, BUT_Y2), I18n.get("but_scores"), COL_BUT_FG, COL_BUT_BG, 14f, 88);
        scoresBut.addActionListener(new ScoresListener());

        ButtonNode statsBut = new ButtonNode(new GEPoint(BUT_R1, BUT_Y3), I18n.get("but_statistics"), COL_BUT_FG, COL_BUT_BG, 14f, 88 );
        statsBut.addActionListener(new StatsListener());
        
        ButtonNode optBut = new ButtonNode(new GEPoint(BUT_R1, BUT_Y4), I18n.get("but_options"), COL_BUT_FG, COL_BUT_BG, 14f, 88);
        optBut.addActionListener(new OptionsListener());
    
        ButtonNode helpBut = new ButtonNode(new GEPoint(BUT_R2, BUT_Y4), I18n.get("but_help"), COL_BUT_FG, COL_BUT_BG, 14f, 88);
        helpBut.addActionListener(new HelpListener());

        // add in buttons
        PhysicalNode buttons = new PhysicalNode();
        // The group is added to the root only after the optional resume button has had a chance to
        // join it.
        buttons.addChild(startBut);
        buttons.addChild(scoresBut);
        buttons.addChild(statsBut);
        buttons.addChild(optBut);
        buttons.addChild(helpBut);
        
        // show top high score.
        if (HiScores.inst().size() > 0) {
            // Entry 0 is shown as the top score, and the size check keeps get(0) from running on
            // an empty list.
            HiScores.Score hiScore = HiScores.inst().get(0);
            addChild(new TextNode(new GEPoint(BUT_R1,-10), I18n.get("lab_hiScore"), COL_TITLE, 5f*2));
            addChild(new TextNode(new GEPoint(BUT_R1+3,4), hiScore.name, COL_TITLE, 6f*2, true));
            addChild(new TextNode(new GEPoint(BUT_R1,20), I18n.get("lab_score"), COL_TITLE, 5f*2));
            addChild(new TextNode(new GEPoint(BUT_R1+3,34), ""+hiScore.score, COL_TITLE, 7f*2, true));
        }
        
        // add resume button.
        if (savedRoot != null) {
            // The resume button shares the top row with new game, placed in the right column.
            ButtonNode resBut = new ButtonNode(new GEPoint(BUT_R2, BUT_Y1), I18n.get("but_resume"), COL_BUT_FG, COL_BUT_BG, 14f, 88);
            resBut.addActionListener(new LoadListener());
            buttons.addChild(resBut);

            // show saved game details
            addChild(new TextNode(new GEPoint(BUT_R2+2, 70), I18n.get("lab_saved"), COL_TITLE, 7f));
            // Labels sit on row y 85 and values on row y 93. The score column is at x +2 and +8,
            // the level column at x +51 and +57, and the save time sits above both at y 78.
            float saveDetails = 85f;
            addChild(new TextNode(new GEPoint(BUT_R2+2, saveDetails), I18n.get("lab_score"), COL_TITLE, 7f));
            addChild(new TextNode(new GEPoint(BUT_R2+51, saveDetails), I18n.get("lab_level"), COL_TITLE, 7f));
            // The saved_t attribute is read as a long and passed to Date, which treats it as
            // milliseconds since the epoch, then formatted with sdf.
            String timestr = sdf.format(new Date(Util.getAttrAsLong( savedRoot,"saved_t")));
            String savedScore = Util.getAttr( savedRoot,"score");
            String savedLevel = Util.getAttr( savedRoot,"level");
            addChild(new TextNode(new GEPoint(BUT_R2+8, 78), timestr, COL_TITLE, 9f, true));
            float saveVals = 93f;
            addChild(new TextNode(new GEPoint(BUT_R2+8, saveVals), savedScore, COL_TITLE, 9f, true));
            addChild(new TextNode(new GEPoint(BUT_R2+57, saveVals), savedLevel, COL_TITLE, 9f, true));
        }
        
        // The button group is added after all the labels, and sortChildren then reorders all
        // children.
        addChild(buttons);

        // sort children.
        sortChildren();

        // show first interstitial.
        Game.getActivity().showFirstInterstitial();
    }

    /**
     * Marks this root as the title screen for the engine.
     */
    @Override
    public boolean isTitle() {
        return true;
    }

    // ------------------------------------------------------------
    // Listeners.
    // ------------------------------------------------------------
    class StartListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
            Game.inst().setRoot(new GameRoot());
        }
    }

    class ScoresListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
            Game.inst().setRoot(new ScoresRoot(new BgTitleRenderer()));
        }
    }

    /**
     * Any exception thrown while building a game from the saved node is caught here, and an
     * ErrorRoot replaces the screen instead of the error leaving the press handler.
     */
    class LoadListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
        	try {
        		Game.inst().setRoot(new GameRoot(savedRoot));
        	} catch (Exception e) {
        		Game.inst().setRoot(new ErrorRoot("An error occured loading save game.",e));
        	}
        }
    }

    class OptionsListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
            Game.inst().setRoot(new OptionsRoot());
        }
    }

    class StatsListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
            Game.inst().setRoot(new StatsRoot());
        }
    }

    class HelpListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
        	Game.inst().setRoot(new HelpRoot());
        }
    }

    class UpgradeListener implements ButtonListener {
        @Override
        public void onPress(ButtonEvent ev) {
			// Open store page of the pro version of the game.
			Intent i = new Intent(Intent.ACTION_VIEW);
			// An ACTION_VIEW intent with a market-scheme URI asks the device to open the store
			// page for the pro package.
			i.setData(Uri.parse("market://details?id=com.quavevel.android.dicegamepro"));
			Game.getActivity().startActivity(i);
        }
    }
}
