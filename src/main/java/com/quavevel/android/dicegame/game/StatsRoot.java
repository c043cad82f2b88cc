/*
 * Shows a three-page stats screen: achievements on page 0, hidden hands on page 1 and totals on
 * page 2, all read from the Stats singleton. The Prev and Next listeners only change page. On each
 * tick, tick compares page with currentPage and, when they differ, clears every child and runs
 * layout again. The two button nodes are fields created once and re-added by every layout, so they
 * survive each rebuild.
 */
package com.quavevel.android.dicegame.game;

import android.graphics.Color;

import com.quavevel.android.dicegame.Stats;
import com.quavevel.android.dicegame.game.rend.BgTitleRenderer;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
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
 * Root of the Stats screen, all the really cool achievements...
 */
public class StatsRoot extends TreeRoot {

    private static final int LINEBUT = 129;
    
    private static final int COL_BUT_FG = 0xFF333333;
    private static final int COL_BUT_BG = 0xFFEEEEEE;
    
    /**
     * page is the page requested by the buttons, and currentPage is the page last laid out. tick
     * rebuilds when the two differ.
     */
    private int page = 0;
    private int currentPage = 0;
    
    /**
     * Next sits at x 0 and Prev at x -98 on the bottom row. Both objects are reused across
     * rebuilds.
     */
    ButtonNode nextButton = new ButtonNode(new GEPoint(0, LINEBUT), I18n.get("sge_but_next"), COL_BUT_FG, COL_BUT_BG, 14, 92);
    ButtonNode prevButton = new ButtonNode(new GEPoint(-98, LINEBUT), "Prev", COL_BUT_FG, COL_BUT_BG, 14, 92);

    public StatsRoot() {
        
        setInteract(new BasicInteract(this));
        setBgRendable(new BgTitleRenderer());

        nextButton.addActionListener(new NextListener());
        prevButton.addActionListener(new PrevListener());
        
        layout();
    }


    /**
     * Records the page being drawn first, so tick will not rebuild again until a button changes
     * page.
     */
    void layout() {
        
        currentPage = page;
        
        addChild(nextButton);
        addChild(prevButton);
        
        // Disabling Next on page 2 and Prev on page 0 is the only bound on page. The listeners
        // themselves do not clamp it.
        nextButton.setEnabled(page != 2);
        prevButton.setEnabled(page != 0);
        
        
        // Pages are separate ifs. A page number outside 0 to 2 would draw only the two buttons.
        if(page == 0) {
            
            addChild(new TextNode(new GEPoint(-100, -78), I18n.get("lab_achievements"), Color.WHITE, 20));
            addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000,     0));
            
            // Eleven achievement rows, 15 units apart, from y -60 to 90.
            addAch(I18n.get("lab_ach_lvl1"),            Stats.inst().isAch_lvl15(),        -60);
            addAch(I18n.get("lab_ach_lvl2"),            Stats.inst().isAch_lvl20(),        -45);
            addAch(I18n.get("lab_ach_lvl3"),            Stats.inst().isAch_lvl25(),        -30);
            addAch(I18n.get("lab_ach_lvl4"),            Stats.inst().isAch_lvl30(),        -15);
            addAch(I18n.get("lab_ach_lvl5"),            Stats.inst().isAch_lvl35(),          0);
            addAch(I18n.get("lab_ach_hand1"),           Stats.inst().isAch_hand3000(),       15);
            addAch(I18n.get("lab_ach_hand2"),           Stats.inst().isAch_hand3800(),       30);
            addAch(I18n.get("lab_ach_hand3"),           Stats.inst().isAch_hand4600(),       45);
            addAch(I18n.get("lab_ach_hand4"),           Stats.inst().isAch_hand5400(),       60);
            addAch(I18n.get("lab_ach_persistPlays"),    Stats.inst().isAch_played100(),       75);
            addAch(I18n.get("lab_ach_allHands"),        Stats.inst().isAch_allHidden(),      90);
        }
        
        
        if(page == 1) {
            
            addChild(new TextNode(new GEPoint(-100, -78), I18n.get("lab_hiddenHands"), Color.WHITE, 20));
            addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000,     0));
            
        
        
            // Fourteen rows, 13 units apart, from y -60 to 109. Each first argument is the literal
            // code drawn once that hand is found.
            addHidden("16",     I18n.get("lab_hand_16"), Stats.inst().isFound_hand16(),     -60);
            addHidden("25",     I18n.get("lab_hand_25"), Stats.inst().isFound_hand25(),     -47);
            addHidden("135",    I18n.get("lab_hand_135"),Stats.inst().isFound_hand135(),    -34);
            addHidden("314",    I18n.get("lab_hand_314"),Stats.inst().isFound_hand314(),    -21);
            addHidden("365",    I18n.get("lab_hand_365"),Stats.inst().isFound_hand365(),    -8);
            addHidden("666",    I18n.get("lab_hand_666"),Stats.inst().isFound_hand666(),    5);
            addHidden("1351",   I18n.get("lab_hand_1351"),Stats.inst().isFound_hand1351(),   18);
            addHidden("1626",   I18n.get("lab_hand_1626"),Stats.inst().isFound_hand1626(),   31);
            addHidden("1666",   I18n.get("lab_hand_1666"),Stats.inst().isFound_hand1666(),   44);
            addHidden("11235",  I18n.get("lab_hand_11235"),Stats.inst().isFound_hand11235(),  57);
            addHidden("31415",  I18n.get("lab_hand_31415"),Stats.inst().isFound_hand31415(),  70);
            addHidden("54321",  I18n.get("lab_hand_54321"),Stats.inst().isFound_hand54321(),  83);
            addHidden("132562", I18n.get("lab_hand_132562"), Stats.inst().isFound_hand132562(), 96);
            addHidden("311223", I18n.get("lab_hand_311223"), Stats.inst().isFound_hand311223(), 109);
           
        }
        
        
        
        if(page == 2) {
            
            // -- show stats ---
            addChild(new TextNode(new GEPoint(-100, -78), I18n.get("but_statistics"), Color.WHITE, 20));
            addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000,     0));
            
            // Rows are 16 units apart. Each number is turned into a String by concatenating with
            // "".
            addStat(I18n.get("lab_stat_gamesPlayed"), Stats.inst().getTotal_games() + "", -60);
            addStat(I18n.get("lab_stat_totalHands"), Stats.inst().getTotal_hands() + "", -44);
            addStat(I18n.get("lab_stat_bestHand"), Stats.inst().getBestHandScore() + "", -28);
            // A null label makes addStat draw the best hand name alone, indented and in
            // parentheses, on the line under its score.
            addStat(null, " (" + Stats.inst().getBestHandName() + ")", -12);
            addStat(I18n.get("lab_stat_total1s"), Stats.inst().getTotal_1s() + "",  4);
            addStat(I18n.get("lab_stat_total2s"), Stats.inst().getTotal_2s() + "",   20);
            addStat(I18n.get("lab_stat_total3s"), Stats.inst().getTotal_3s() + "",  36);
            addStat(I18n.get("lab_stat_total4s"), Stats.inst().getTotal_4s() + "", 52);
            addStat(I18n.get("lab_stat_total5s"), Stats.inst().getTotal_5s() + "", 68);
            addStat(I18n.get("lab_stat_total6s"), Stats.inst().getTotal_6s() + "", 84);

        }
        
    }
    
    /**
     * An earned achievement gets a green star, drawn 7 units lower at x -98, and white text. An
     * unearned one gets dark grey text only.
     */
    void addAch(String msg, boolean active, int y) {
        
        if(active) {
            
            addChild(new TextNode(new GEPoint(-98, y+7), "*", 0xff88ff88, 20));
            addChild(new TextNode(new GEPoint(-85, y), msg , Color.WHITE, 10));
        
        } else { 
            addChild(new TextNode(new GEPoint(-85, y), msg , 0xff444444, 10));
        }
        
        
    }
    
    
    
    /**
     * A found hand shows its code and description in white at size 11. An unfound one shows masked
     * text in dark grey at size 10.
     */
    void addHidden(String code, String msg, boolean active, int y) {
        
        if(active) {
            addChild(new TextNode(new GEPoint(-85, y), code, Color.WHITE, 11));
            addChild(new TextNode(new GEPoint(-40, y), "- " + msg, Color.WHITE, 11));
        } else {
            
            // Insert some ? in place of the number, preserve spaces.
            final StringBuffer b2 = new StringBuffer();
            // Each character of the code becomes "? ". For example, "135" turns into "? ? ? ".
            for(int i = 0; i < code.length(); i++) { b2.append("? "); }
            final StringBuffer b1 = new StringBuffer();
            // Spaces are kept and every other character becomes "?", so "ab cd" shows as "?? ??"
            // and the word shapes stay visible.
            for(int i = 0; i < msg.length(); i++) { 
                if(msg.charAt(i) == ' ') { b1.append(" ");
                } else {   b1.append("?");  }
            }
            
            
            addChild(new TextNode(new GEPoint(-85, y), b2.toString(), 0xff444444, 10));
            addChild(new TextNode(new GEPoint(-40, y), "- " + b1.toString() , 0xff444444, 10));
        }
    }
    
    /**
     * With a label, the label plus a colon goes at x -94 and the value at x -10. Without one, only
     * the value is drawn, at x -75.
     */
    void addStat(String code, String desc, int y) {
        
        if(code != null) {
            addChild(new TextNode(new GEPoint(-94, y), code + ":", 0xffEEEEEE, 10));
            addChild(new TextNode(new GEPoint(-10, y), desc , Color.WHITE, 10));
        } else {
            addChild(new TextNode(new GEPoint(-75, y), desc , Color.WHITE, 10));
        }
        
    }
    
    
    public void tick(List<TreeNode> addList) {
        
        // For example, on page 0 a Next press sets page to 1. On the next tick, currentPage 0
        // differs from page 1, so the screen is cleared and rebuilt as page 1.
        if(currentPage != page) {
            // page controls changed, re layout
            clearChildren();
            layout();
        }
        
        // The rebuild happens before super.tick, so this frame ticks the new page's nodes.
        super.tick(addList);
        
    }
    
   
    // ---------- Listeners --------------------
    
    class PrevListener implements ButtonListener  {
       
       public void onPress(ButtonEvent ev) {
           // Only the page number changes here. The rebuild waits for the next tick.
           page--;
       }
   }
    
   class NextListener implements ButtonListener  {
          
      public void onPress(ButtonEvent ev) {
          page++;
      }
   }
    
}
