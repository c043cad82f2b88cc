/*
 * Builds the options screen: a heading band, Yes/No pairs for vibration and sound effects, and a
 * pair for choosing the ad format that appears only while the activity is showing ads. Two buttons
 * below those clear the saved high scores and stats. The constructor sets each pair's selection
 * from the shared preferences. Each button's listener writes its choice back when pressed: "true"
 * or "false" for the toggles, and the AdManager.AdType constant name under "adtype" for the ad
 * format. The ad listeners also reset the background renderer after switching format.
 */
package com.quavevel.android.dicegame.game;

import android.graphics.Color;

import com.quavevel.android.dicegame.Stats;
import com.quavevel.android.dicegame.game.rend.BgTitleRenderer;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.AdManager;

/**
 * The root of the options menu. Controls preferences such as vibration, sound effects and ad format.
 */
public class OptionsRoot extends TreeRoot {
    
    /**
     * Shared-preference key for sound effects. The constructor reads it with a default of true, so
     * sound shows as on until the player turns it off.
     */
    public static final String SOUND_FX_ON = "dicegame-sfxOn";

    /**
     * Font size for row labels, smaller than the SUB_SIZE section headings.
     */
    private static final int TEXT_SIZE = 8;
    private static final int SUB_SIZE = 10;
    
    // user defined y locations for components
    private static final int SOUNDFXON_Y = -25;
    /**
     * Rows run top to bottom: gameplay heading -60, vibrate -45, sound -25, ads -5, data heading
     * 45, clear scores 61, clear stats 86.
     */
    private static final int GAMEPLAY_SUB_Y = -60;
    private static final int VIBRATE_Y = -45;
    private static final int ADS_Y = -5;
    private static final int DATA_SUB_Y = 45;
    private static final int CLEARSCORES_Y = 61;
    private static final int CLEARSTATS_Y = 86;
        
    // user defined x locations for components
    // Note,  These are positions relative to the logical center of the canvas, so -100 is at the left edge.
    private static final int X1 = -99;
    /**
     * One unit right of X1, so row labels sit just inside their section heading.
     */
    private static final int X2 = -98;
    
    // user defined colors defs
    private static final int COL_BUT_FG = 0xFF333333;
    /**
     * Button colours are ARGB with full alpha: dark text on a light grey face.
     */
    private static final int COL_BUT_BG = 0xFFEEEEEE;
    
    /**
     * Shared-preference key for vibration. It is read with a default of false, so a fresh install
     * shows No selected.
     */
    public static final String VIBRATE_ON = "dicegame-vibrateFXOn";
    
   public OptionsRoot() {
       
       setInteract(new BasicInteract(this));
       setBgRendable(new BgTitleRenderer());
       
       // ---- Draw the options menu begin with a heading at top-center. ----
       addChild(new TextNode(new GEPoint(-100, -78), I18n.get("lab_options"), Color.WHITE, 20));
       

       // Insert the dark band for the heading to separate it from the background.
       addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000, 0));
       
   	 
   	
       // ---- Create Gameplay section sub-heading ---- 
       addChild(new TextNode(new GEPoint(X1, GAMEPLAY_SUB_Y), I18n.get("lab_gameplay"), Color.WHITE, SUB_SIZE));
       
    		   
    		   // VIBRATE ON/OFF Radio Button
    		   addChild(new TextNode(new GEPoint(X2, VIBRATE_Y), I18n.get("lab_vibrate"), Color.WHITE, TEXT_SIZE));
    		   // Yes sits at x 0 and No at x 50 on the same row as the label. The sound pair below
    		   // repeats this layout.
    		   final ButtonNode bnYes = new ButtonNode(new GEPoint(0, VIBRATE_Y), I18n.get("lab_yes"), COL_BUT_FG, COL_BUT_BG, 10, 45);
    		   bnYes.addActionListener(new VibrateYesListener());
    		   final ButtonNode bnNo = new ButtonNode(new GEPoint(50, VIBRATE_Y), I18n.get("lab_no"), COL_BUT_FG, COL_BUT_BG, 10, 45);
    		   bnNo.addActionListener(new VibrateNoListener());
    		   final ButtonGroup gp = new ButtonGroup();
    		   gp.add(bnYes); gp.add(bnNo);
    		   // The link is made both ways: the group holds both buttons, and each button is
    		   // given the group.
    		   bnYes.setButtonGroup(gp); bnNo.setButtonGroup(gp);
    		   addChild(bnYes);			   addChild(bnNo);
    			
 
    		   // SOUND FX ON/OFF Radio Button
    		   addChild(new TextNode(new GEPoint(X2, SOUNDFXON_Y), I18n.get("lab_soundFx"), Color.WHITE, TEXT_SIZE));
    		   final ButtonNode bnYesFX = new ButtonNode(new GEPoint(0, SOUNDFXON_Y), I18n.get("lab_yes"), COL_BUT_FG, COL_BUT_BG, 10, 45);
    		   bnYesFX.addActionListener(new SoundFXYesListener());
    		   final ButtonNode bnNoFX = new ButtonNode(new GEPoint(50, SOUNDFXON_Y), I18n.get("lab_no"), COL_BUT_FG, COL_BUT_BG, 10, 45);
    		   bnNoFX.addActionListener(new SoundFXNoListener());
    		   final ButtonGroup gp2 = new ButtonGroup();
    		   gp2.add(bnYesFX); gp2.add(bnNoFX);
    		   bnYesFX.setButtonGroup(gp2); bnNoFX.setButtonGroup(gp2);
    		   addChild(bnYesFX);			   addChild(bnNoFX);
    		   

        // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
        // *** FREE VERSION ***
       if(Game.getActivity().isShowingAds()) {
           
           // Place ad mode selection radio buttons here.
           
           // AD DISPLAY FORMAT :: Interstitial or Banner.
    	 
    	   
    	   addChild(new TextNode(new GEPoint(X2, ADS_Y), "Ad format", Color.WHITE, TEXT_SIZE));
    	   // Small dark hint line placed 12 units below the ad format label.
    	   addChild(new TextNode(new GEPoint(X2, ADS_Y + 12), 
    			   			"Banner ads display constantly; Interstitial display on load / game over.", 
    			   			0xFF111111, 6));
    	   
    	   final ButtonNode bnInter = new ButtonNode(
    			   new GEPoint(-20, ADS_Y), "Interstitial", COL_BUT_FG, COL_BUT_BG, 10, 55);
    	   bnInter.addActionListener(new AdInterListener());
    	   
    	   final ButtonNode bnBanner = new ButtonNode(
    			   new GEPoint(40, ADS_Y), "Banner", COL_BUT_FG, COL_BUT_BG, 10, 55);
    	   bnBanner.addActionListener(new AdBannerListener());

    	   final ButtonGroup grpAd = new ButtonGroup();
    	   grpAd.add(bnInter);
    	   grpAd.add(bnBanner);
    	   bnInter.setButtonGroup(grpAd);
    	   bnBanner.setButtonGroup(grpAd);
    	   addChild(bnInter);
    	   addChild(bnBanner);
    	   
    	   // Reads the stored type name, or AdManager.OPT_ADTYPE_DEF when none is stored. Enum
    	   // valueOf throws IllegalArgumentException if the stored string is not an exact constant
    	   // name. Both buttons get an explicit selected state from the comparison.
    	   AdManager.AdType curType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
    	   bnInter.setSelected(curType==AdManager.AdType.Interstitial);
    	   bnBanner.setSelected(curType==AdManager.AdType.Banner);
    	   
       }
       // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
		
		       
        //--- Score section sub heading ---
        addChild(new TextNode(new GEPoint(X1, DATA_SUB_Y), I18n.get("lab_savedData"), Color.WHITE, SUB_SIZE));

                
         //--- Clear Scores button ---
        final ButtonNode bnScoreClear = new ButtonNode(
                new GEPoint(-95, CLEARSCORES_Y), I18n.get("lab_clearScores"),
                COL_BUT_FG, COL_BUT_BG, 10, 190);
        // Both data buttons start at x -95 with a width argument of 190, so they span nearly the
        // whole screen.
        bnScoreClear.addActionListener(new ClearScoreListener());
        addChild(bnScoreClear);
       
        //--- Clear Stats button ---
        final ButtonNode bnStatClear = new ButtonNode(
        		    new GEPoint(-95, CLEARSTATS_Y), I18n.get("lab_clearStats"),
                COL_BUT_FG, COL_BUT_BG, 10, 190);
        bnStatClear.addActionListener(new ClearStatsListener());
        addChild(bnStatClear);
       
        // Select the toggle buttons where appropriate.
        if(!Game.inst().getSharedPrefAsBool(VIBRATE_ON, false)) {
        		bnNo.setSelected(true);
        		bnYes.setSelected(false);
	    } else {
	    		bnYes.setSelected(true);
	    		bnNo.setSelected(false);
	    }
		
		// Select the toggle buttons where appropriate.
		if(!Game.inst().getSharedPrefAsBool(SOUND_FX_ON, true)) {
       		bnNoFX.setSelected(true);
       		bnYesFX.setSelected(false);
	    } else {
	    		bnYesFX.setSelected(true);
	    		bnNoFX.setSelected(false);
	    }
		
		
    } // end class constructor
    
    
    
    
    /** Sets the shared preferences for vibration. */
    class VibrateNoListener implements ButtonListener {
        public void onPress(ButtonEvent ev) { 
        		// Stored as the string "false". The constructor reads it back through
        		// getSharedPrefAsBool.
        		Game.inst().setSharedPref(VIBRATE_ON, "false");
        	} 
    }

    /** Sets the shared preferences for vibration. */
    class VibrateYesListener implements ButtonListener {
        public void onPress(ButtonEvent ev) { 
        	Game.inst().setSharedPref(VIBRATE_ON, "true");
        	} 
    }
    
    
    
    
		/** Sets the shared preferences for sound effects. */
		class SoundFXYesListener implements ButtonListener {
			public void onPress(ButtonEvent ev) { 
				Game.inst().setSharedPref(SOUND_FX_ON, "true");
			}
		
		}
	
		/** Sets the shared preferences for sound effects. */
		class SoundFXNoListener implements ButtonListener {
			public void onPress(ButtonEvent ev) { 
				Game.inst().setSharedPref(SOUND_FX_ON, "false");
			}
		
		}

   
   
   class ClearScoreListener implements ButtonListener  {
       public void onPress(ButtonEvent ev) { 
           
           // Save follows clear so that the emptied table is what gets stored.
           HiScores.inst().clear();
           HiScores.inst().save();
       }
   }
   
   class ClearStatsListener implements ButtonListener  {
       public void onPress(ButtonEvent ev) { 
           
           // Same clear-then-save order as the score button, applied to the game's own Stats.
           Stats.inst().clear();
           Stats.inst().save();
       }
   }
   
   
   
   class AdBannerListener implements ButtonListener {
       
       public void onPress(ButtonEvent ev) {
           
           // Returns early when Banner is already stored. Repeated presses therefore neither call
           // showAds again nor reset the background.
           AdManager.AdType curType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
           if(curType==AdManager.AdType.Banner) { return; }
           
           // Stores name(), the form that valueOf in the constructor and listeners parses back.
           Game.inst().setSharedPref("adtype", AdManager.AdType.Banner.name());
           Game.getActivity().showAds();
           
           // reset the background renderer
           getBgRendable().reset();
       }
   }
   class AdInterListener implements ButtonListener {
       
       public void onPress(ButtonEvent ev) {
           AdManager.AdType curType = AdManager.AdType.valueOf(Game.inst().getSharedPref("adtype", AdManager.OPT_ADTYPE_DEF));
           // Mirror of the banner listener: nothing happens if Interstitial is already the stored
           // type.
           if(curType==AdManager.AdType.Interstitial) { return; }
           
           Game.inst().setSharedPref("adtype", AdManager.AdType.Interstitial.name());
           Game.getActivity().showAds();
           
           // reset the background renderer
           getBgRendable().reset();
       }
   }
    
}
