/*
 * Builds the game-over screen showing the final score and level. When the score beats the lowest
 * saved high score, it adds a name-entry keyboard prefilled with the last name entered. The
 * constructor keeps score, level and tick in fields. If a non-empty name is typed when Continue is
 * pressed, those fields go into a new HiScores record that is added and saved. Continue always
 * ends by switching to the title screen. An interstitial ad is requested once, on the first tick.
 */
package com.quavevel.android.dicegame.game;

import android.graphics.Color;

import com.quavevel.android.dicegame.game.rend.BgTitleRenderer;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.KeyboardNode;
import com.quavevel.android.gameengine.game.tree.PhysicalNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.util.List;

/**
 * Root of the game over screen, includes the hi-score entry option if necessary.
 */
public class OverRoot extends TreeRoot {

    /**
     * y of the Continue button row near the bottom of the screen.
     */
    private static final int LINEBUT = 129;
    
    private static final int COL_BUT_FG = 0xFF333333;
    private static final int COL_BUT_BG = 0xFFEEEEEE;
    
    /**
     * Held only so ContListener can copy them into the high-score record.
     */
    private int score = 0;
    private int level = 0;
    private long tick = 0;
    
    /**
     * Stays null unless the score qualified. ContListener relies on null to skip saving.
     */
    private KeyboardNode keyboard = null;
    
    /**
     * Static, so it outlives this screen: the next qualifying game opens with this name already
     * typed.
     */
    private static String lastName = "";

    public OverRoot(int score, int level, long tick, boolean showNag) {

        this.score = score;
        this.level = level;
        this.tick = tick;
        
        setInteract(new BasicInteract(this));
        setBgRendable(new BgTitleRenderer());

        addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000, 0));
    
        addChild(new TextNode(new GEPoint(-100, -78), I18n.get("lab_gameOver"), Color.WHITE, 26));
        
        
        addChild(new TextNode(new GEPoint(-100, -60), I18n.get("lab_score"), Color.WHITE, 12));
        addChild(new TextNode(new GEPoint(42, -60), I18n.get("lab_level"), Color.WHITE, 12));
        
        // Score and level values are drawn under their labels at font size 22.
        addChild(new TextNode(new GEPoint(-92, -40), score , Color.WHITE, 22));
        addChild(new TextNode(new GEPoint(50, -40), level, Color.WHITE, 22));
       
        
        // The comparison is strict, so a tie does not qualify: if the lowest saved score is 500, a
        // score of 500 gets no keyboard.
        if(score > HiScores.inst().getLowScore()) {
            
            addChild(new BoxNode(new GEPoint(-100, -33), 200, 17, 0x66ffffff, 0));
            
            // New hi-score, draw the input for the player name.
            addChild(new TextNode(new GEPoint(-95, -20), I18n.get("lab_enterName"), 0xFF220000, 14));
            // Positioned below the lighter band and prompt, which start at y -33 and -20.
            keyboard = new KeyboardNode(new GEPoint(-95, 5), 16);
            keyboard.setText(lastName);
            addChild(keyboard);
        }
        
        // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
        // *** FREE VERSION ***
       if(showNag) {
           // Shown only when the caller passes showNag. Both lines are at x 0, in the right half
           // of the screen.
           addChild(new TextNode(new GEPoint(0, 121), I18n.get("lab_overnag1"), 0xFF220000, 10));
           addChild(new TextNode(new GEPoint(0, 131), I18n.get("lab_overnag2"), 0xFF220000, 10));
       }
        
        
        
       // On clicking continue, store the hi-score with player name.
       final ButtonNode contButton = 
           new ButtonNode(new GEPoint(-100, LINEBUT), 
                          I18n.get("but_cont"), COL_BUT_FG, COL_BUT_BG, 14, 92);
       contButton.addActionListener(new ContListener());

       // The Continue button is parented to a PhysicalNode, which is added to the root, not the
       // button directly.
       final PhysicalNode phys = new PhysicalNode();
       phys.addChild(contButton);
       addChild(phys);
        
    }


    
    /**
     * Guards the ad request in tick so it happens on one frame only.
     */
    boolean shownAd = false;
    @Override
    public void tick(List<TreeNode> addList) {
        
        super.tick(addList);
        
        // Show the ad once, on the first tick of this root.
        if(!shownAd) {
            // Interstitial Ad -- game over
            Game.getActivity().showInterstitialIfApplicable(false);
            // Set after the call, so the request is made on the first tick and never again for
            // this screen.
            shownAd = true;
        }
        
    }
    
    
    class ContListener implements ButtonListener {
        public void onPress(ButtonEvent ev) {
            
            if(keyboard != null) {
                final String inputName = keyboard.getText();
                
                // A null or empty name records nothing, but the player still goes to the title
                // screen below.
                if(inputName != null && inputName.length() > 0) {
                    // Valid player name entered, attempt add to hi-scores.
                    
                    lastName = inputName;
                    
                    // Score is an inner class, so it is created through the HiScores instance it
                    // belongs to.
                    HiScores.Score hiScore = HiScores.inst().new Score();
                    hiScore.name = inputName;
                    hiScore.score = score;
                    hiScore.level = level;
                    // Wall-clock time in milliseconds since the epoch.
                    hiScore.date = System.currentTimeMillis();
                    hiScore.version = Game.getActivity().getVersionCode();
                    hiScore.tick = tick;
                    // Add, then save, so the new entry is persisted.
                    HiScores.inst().add(hiScore);
                    HiScores.inst().save();
                }
            }
            
            
            Game.inst().setRoot(new TitleRoot());
        }
    }
    
    
}
