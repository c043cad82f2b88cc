/*
 * Android activity that plugs a dice game into the shared game engine by overriding the engine's
 * hooks. newGame builds the game object and its first screen, and initStaticResources copies
 * localized strings into the global I18n table. initResources registers sound clips with the
 * SFXMan singleton, and cleanupResources calls its cleanup. setupAds, getGameView and
 * getMainViewId supply the ad manager, the drawing view and the layout. The I18n table is shared
 * state that code reads back by key through I18n.get, as DiceGameGame does for its menu labels,
 * and analytics is started from the constructor.
 */
package com.quavevel.android.dicegame;

import android.content.res.Resources;

import com.quavevel.android.dicegame.game.TitleRoot;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.gameengine.GameEngineView;
import com.quavevel.android.gameengine.util.I18n;
import com.quavevel.android.gameengine.AdManager;
import com.funqai.play.analytics.AnalyticsManager;

/**
 * Main class which loads the game engine
 * as well as the game classes.
 */
public class DiceGame extends GameEngineActivity {

	/**
	 * Public tick rate of 20 per second; newGame does not read it and hands the game its own rate
	 * of 50.
	 */
	public static final int TICK_PER_SEC = 20;
	
	/**
	 * Interstitial ad unit identifier; setupAds passes it to AdManager along with the KEYWORDS
	 * array declared below.
	 */
	private static final String interstitialAdUnitId = 
			"YOUR_AD_UNIT_ID";
	
	 /**
     * Keywords passed to the ad manager.
     */
    static final String[] KEYWORDS = new String[] {"dice", "game", "chance", "luck", "probability", "skill", "hands", "android", "free"};

	/**
	 * Passes the application's package name to the engine base class, then starts analytics with
	 * this activity and an analytics ID, both during construction and so ahead of Android
	 * lifecycle callbacks such as onCreate.
	 */
	public DiceGame() {
		super("com.quavevel.android.dicegame");
		AnalyticsManager.init(this, "YOUR_ANALYTICS_ID");
	}

	@Override
	protected Game newGame() {
		// The second argument is the frame rate handed to Game, 50 here rather than TICK_PER_SEC.
		Game game = new DiceGameGame(this, 50);
		// TitleRoot is the first screen; DiceGameGame installs the same class again from
		// setTitleRoot and from its stop menu item.
		game.setRoot(new TitleRoot());
		game.setDebug(false);
		return game;
	}

	/**
	 * Copies UI strings from Android resources into the engine's I18n table, each under a key
	 * spelled exactly like its resource name, so code can look text up without a Resources
	 * reference. To add a label, define the string resource and add a matching put here, since any
	 * I18n.get with that key depends on this line.
	 */
	@Override
	protected void initStaticResources() {
		// Resources resolves each id against the device's current locale, so the table is filled
		// with text in the user's language at the time this method runs.
		Resources res = this.getResources();
		
		// getText returns a CharSequence and the String cast only succeeds for plain text; a
		// resource with styling markup comes back as a Spanned object and this line would throw
		// ClassCastException.
		I18n.put("sge_lab_about",  (String) res.getText(R.string.sge_lab_about));
		I18n.put("sge_lab_hiScores",  (String) res.getText(R.string.sge_lab_hiScores));
		I18n.put("sge_lab_local",  (String) res.getText(R.string.sge_lab_local));
		I18n.put("sge_lab_global",  (String) res.getText(R.string.sge_lab_global));
		I18n.put("sge_lab_name",  (String) res.getText(R.string.sge_lab_name));
		I18n.put("sge_lab_score",  (String) res.getText(R.string.sge_lab_score));
		I18n.put("sge_lab_level",  (String) res.getText(R.string.sge_lab_level));
		I18n.put("sge_lab_noHiScores",  (String) res.getText(R.string.sge_lab_noHiScores));
		I18n.put("sge_lab_uploadScores",  (String) res.getText(R.string.sge_lab_uploadScores));
		I18n.put("sge_lab_refreshTo",  (String) res.getText(R.string.sge_lab_refreshTo));
		I18n.put("sge_lab_syncd",  (String) res.getText(R.string.sge_lab_syncd));
		I18n.put("sge_lab_retrieved",  (String) res.getText(R.string.sge_lab_retrieved));
		I18n.put("sge_lab_serverError",  (String) res.getText(R.string.sge_lab_serverError));
		I18n.put("sge_but_next",  (String) res.getText(R.string.sge_but_next));
		I18n.put("sge_but_prev",  (String) res.getText(R.string.sge_but_prev));
		I18n.put("sge_but_refresh",  (String) res.getText(R.string.sge_but_refresh));
		I18n.put("sge_but_upload",  (String) res.getText(R.string.sge_but_upload));
		I18n.put("sge_but_exit",  (String) res.getText(R.string.sge_but_exit));
		
		// From here the keys drop the sge_ prefix but follow the same key-equals-resource-name
		// pattern, so any difference between the two spellings leaves that label out of the table.
		I18n.put("lab_yes",  (String) res.getText(R.string.lab_yes));
		I18n.put("lab_no",  (String) res.getText(R.string.lab_no));
		I18n.put("lab_hiScore",  (String) res.getText(R.string.lab_hiScore));
		I18n.put("lab_score",  (String) res.getText(R.string.lab_score));
		I18n.put("lab_lives",  (String) res.getText(R.string.lab_lives));
		I18n.put("lab_saved",  (String) res.getText(R.string.lab_saved));
		I18n.put("lab_level",  (String) res.getText(R.string.lab_level));
		I18n.put("lab_gameOver",  (String) res.getText(R.string.lab_gameOver));
		I18n.put("lab_enterName",  (String) res.getText(R.string.lab_enterName));
		I18n.put("lab_hiScoresToUpload",  (String) res.getText(R.string.lab_hiScoresToUpload));
		I18n.put("lab_options",  (String) res.getText(R.string.lab_options));
		I18n.put("lab_gameplay",  (String) res.getText(R.string.lab_gameplay));
		I18n.put("lab_vibrate",  (String) res.getText(R.string.lab_vibrate));
		I18n.put("lab_soundFx",  (String) res.getText(R.string.lab_soundFx));
		I18n.put("lab_savedData",  (String) res.getText(R.string.lab_savedData));
		I18n.put("lab_clearScores",  (String) res.getText(R.string.lab_clearScores));
		I18n.put("lab_clearStats",  (String) res.getText(R.string.lab_clearStats));
		I18n.put("lab_pronag",  (String) res.getText(R.string.lab_pronag));
		
		// The but_ keys label buttons and the menu_ keys below label the options menu;
		// DiceGameGame reads menu_resume, menu_stop and menu_pause, so those three must stay in
		// this table.
		I18n.put("but_newgame",  (String) res.getText(R.string.but_newgame));
		I18n.put("but_scores",  (String) res.getText(R.string.but_scores));
		I18n.put("but_statistics",  (String) res.getText(R.string.but_statistics));
		I18n.put("but_options",  (String) res.getText(R.string.but_options));
		I18n.put("but_help",  (String) res.getText(R.string.but_help));
		I18n.put("but_resume",  (String) res.getText(R.string.but_resume));
		I18n.put("but_cont",  (String) res.getText(R.string.but_cont));
		
		I18n.put("menu_resume",  (String) res.getText(R.string.menu_resume));
		I18n.put("menu_stop",  (String) res.getText(R.string.menu_stop));
		I18n.put("menu_pause",  (String) res.getText(R.string.menu_pause));
		
		// app_name is copied too, so code working through I18n can show the application name
		// without touching Android resources.
		I18n.put("app_name",  (String) res.getText(R.string.app_name));
		
		//Unique
		I18n.put("lab_pronag2",  (String) res.getText(R.string.lab_pronag2));
		I18n.put("lab_overnag1",  (String) res.getText(R.string.lab_overnag1));
		I18n.put("lab_overnag2",  (String) res.getText(R.string.lab_overnag2));
		
		I18n.put("lab_achievements",  (String) res.getText(R.string.lab_achievements));
		I18n.put("lab_ach_lvl1",  (String) res.getText(R.string.lab_ach_lvl1));
		I18n.put("lab_ach_lvl2",  (String) res.getText(R.string.lab_ach_lvl2));
		I18n.put("lab_ach_lvl3",  (String) res.getText(R.string.lab_ach_lvl3));
		I18n.put("lab_ach_lvl4",  (String) res.getText(R.string.lab_ach_lvl4));
		I18n.put("lab_ach_lvl5",  (String) res.getText(R.string.lab_ach_lvl5));
		I18n.put("lab_ach_hand1",  (String) res.getText(R.string.lab_ach_hand1));
		I18n.put("lab_ach_hand2",  (String) res.getText(R.string.lab_ach_hand2));
		I18n.put("lab_ach_hand3",  (String) res.getText(R.string.lab_ach_hand3));
		I18n.put("lab_ach_hand4",  (String) res.getText(R.string.lab_ach_hand4));
		I18n.put("lab_ach_persistPlays",  (String) res.getText(R.string.lab_ach_persistPlays));
		I18n.put("lab_ach_allHands",  (String) res.getText(R.string.lab_ach_allHands));
		I18n.put("lab_hiddenHands",  (String) res.getText(R.string.lab_hiddenHands));
		
		//STATISTICS
		I18n.put("lab_stat_gamesPlayed",  (String) res.getText(R.string.lab_stat_gamesPlayed));
		// The statistics group ends with one key per face value, total1s through total6s, six
		// entries in all.
		I18n.put("lab_stat_totalHands",  (String) res.getText(R.string.lab_stat_totalHands));
		I18n.put("lab_stat_bestHand",  (String) res.getText(R.string.lab_stat_bestHand));
		I18n.put("lab_stat_total1s",  (String) res.getText(R.string.lab_stat_total1s));
		I18n.put("lab_stat_total2s",  (String) res.getText(R.string.lab_stat_total2s));
		I18n.put("lab_stat_total3s",  (String) res.getText(R.string.lab_stat_total3s));
		I18n.put("lab_stat_total4s",  (String) res.getText(R.string.lab_stat_total4s));
		I18n.put("lab_stat_total5s",  (String) res.getText(R.string.lab_stat_total5s));
		I18n.put("lab_stat_total6s",  (String) res.getText(R.string.lab_stat_total6s));
		
		//HAND NAMES
		I18n.put("lab_hand_no",  (String) res.getText(R.string.lab_hand_no));
		// Hand-name keys: the suffixes are opaque identifiers, and a lookup finds a label only if
		// it uses exactly the same key string.
		I18n.put("lab_hand_none",  (String) res.getText(R.string.lab_hand_none));
		I18n.put("lab_hand_1",  (String) res.getText(R.string.lab_hand_1));
		I18n.put("lab_hand_2",  (String) res.getText(R.string.lab_hand_2));
		I18n.put("lab_hand_3",  (String) res.getText(R.string.lab_hand_3));
		I18n.put("lab_hand_4",  (String) res.getText(R.string.lab_hand_4));
		I18n.put("lab_hand_5",  (String) res.getText(R.string.lab_hand_5));
		I18n.put("lab_hand_6",  (String) res.getText(R.string.lab_hand_6));
		I18n.put("lab_hand_3s",  (String) res.getText(R.string.lab_hand_3s));
		I18n.put("lab_hand_4s",  (String) res.getText(R.string.lab_hand_4s));
		I18n.put("lab_hand_5s",  (String) res.getText(R.string.lab_hand_5s));
		I18n.put("lab_hand_6s",  (String) res.getText(R.string.lab_hand_6s));
		I18n.put("lab_hand_314",  (String) res.getText(R.string.lab_hand_314));
		I18n.put("lab_hand_31415",  (String) res.getText(R.string.lab_hand_31415));
		I18n.put("lab_hand_11235",  (String) res.getText(R.string.lab_hand_11235));
		I18n.put("lab_hand_666",  (String) res.getText(R.string.lab_hand_666));
		I18n.put("lab_hand_54321",  (String) res.getText(R.string.lab_hand_54321));
		I18n.put("lab_hand_1666",  (String) res.getText(R.string.lab_hand_1666));
		I18n.put("lab_hand_16",  (String) res.getText(R.string.lab_hand_16));
		I18n.put("lab_hand_135",  (String) res.getText(R.string.lab_hand_135));
		I18n.put("lab_hand_1351",  (String) res.getText(R.string.lab_hand_1351));
		I18n.put("lab_hand_1626",  (String) res.getText(R.string.lab_hand_1626));
		I18n.put("lab_hand_365",  (String) res.getText(R.string.lab_hand_365));
		I18n.put("lab_hand_25",  (String) res.getText(R.string.lab_hand_25));
		I18n.put("lab_hand_132562",  (String) res.getText(R.string.lab_hand_132562));
		I18n.put("lab_hand_311223",  (String) res.getText(R.string.lab_hand_311223));
		I18n.put("lab_hand_high",  (String) res.getText(R.string.lab_hand_high));
		I18n.put("lab_hand_flush",  (String) res.getText(R.string.lab_hand_flush));
		
		I18n.put("lab_roll",  (String) res.getText(R.string.lab_roll));
		I18n.put("lab_stick",  (String) res.getText(R.string.lab_stick));
		I18n.put("lab_extraLife",  (String) res.getText(R.string.lab_extraLife));
		I18n.put("lab_hold",  (String) res.getText(R.string.lab_hold));
		I18n.put("lab_levelScore",  (String) res.getText(R.string.lab_levelScore));
		I18n.put("lab_levelScoreTarget",  (String) res.getText(R.string.lab_levelScoreTarget));
		I18n.put("lab_throw",  (String) res.getText(R.string.lab_throw));
		I18n.put("lab_throwPen",  (String) res.getText(R.string.lab_throwPen));

		//In game help
		I18n.put("lab_inGameHelp",  (String) res.getText(R.string.lab_inGameHelp));
		I18n.put("lab_inGameHelp_s1score",  (String) res.getText(R.string.lab_inGameHelp_s1score));
		I18n.put("lab_inGameHelp_s5score",  (String) res.getText(R.string.lab_inGameHelp_s5score));
		I18n.put("lab_inGameHelp_2score",  (String) res.getText(R.string.lab_inGameHelp_2score));
		I18n.put("lab_inGameHelp_2score",  (String) res.getText(R.string.lab_inGameHelp_2score));
		I18n.put("lab_inGameHelp_2score",  (String) res.getText(R.string.lab_inGameHelp_2score));
		I18n.put("lab_inGameHelp_3score",  (String) res.getText(R.string.lab_inGameHelp_3score));
		I18n.put("lab_inGameHelp_4score",  (String) res.getText(R.string.lab_inGameHelp_4score));
		I18n.put("lab_inGameHelp_5score",  (String) res.getText(R.string.lab_inGameHelp_5score));
		I18n.put("lab_inGameHelp_6score",  (String) res.getText(R.string.lab_inGameHelp_6score));
		I18n.put("lab_inGameHelp_3sscore",  (String) res.getText(R.string.lab_inGameHelp_3sscore));
		I18n.put("lab_inGameHelp_4sscore",  (String) res.getText(R.string.lab_inGameHelp_4sscore));
		I18n.put("lab_inGameHelp_5sscore",  (String) res.getText(R.string.lab_inGameHelp_5sscore));
		I18n.put("lab_inGameHelp_6sscore",  (String) res.getText(R.string.lab_inGameHelp_6sscore));
		I18n.put("lab_inGameHelp_other",  (String) res.getText(R.string.lab_inGameHelp_other));
		I18n.put("lab_inGameHelp_flush",  (String) res.getText(R.string.lab_inGameHelp_flush));
		
		// Help text is keyed help_<group>_<index>, four groups of seventeen entries each;
		// extending a group needs a new resource and a matching put with the next index.
		I18n.put("help_1_1",  (String) res.getText(R.string.help_1_1));
		I18n.put("help_1_2",  (String) res.getText(R.string.help_1_2));
		I18n.put("help_1_3",  (String) res.getText(R.string.help_1_3));
		I18n.put("help_1_4",  (String) res.getText(R.string.help_1_4));
		I18n.put("help_1_5",  (String) res.getText(R.string.help_1_5));
		I18n.put("help_1_6",  (String) res.getText(R.string.help_1_6));
		I18n.put("help_1_7",  (String) res.getText(R.string.help_1_7));
		I18n.put("help_1_8",  (String) res.getText(R.string.help_1_8));
		I18n.put("help_1_9",  (String) res.getText(R.string.help_1_9));
		I18n.put("help_1_10",  (String) res.getText(R.string.help_1_10));
		I18n.put("help_1_11",  (String) res.getText(R.string.help_1_11));
		I18n.put("help_1_12",  (String) res.getText(R.string.help_1_12));
		I18n.put("help_1_13",  (String) res.getText(R.string.help_1_13));
		I18n.put("help_1_14",  (String) res.getText(R.string.help_1_14));
		I18n.put("help_1_15",  (String) res.getText(R.string.help_1_15));
		I18n.put("help_1_16",  (String) res.getText(R.string.help_1_16));
		I18n.put("help_1_17",  (String) res.getText(R.string.help_1_17));
		
		I18n.put("help_2_1",  (String) res.getText(R.string.help_2_1));
		I18n.put("help_2_2",  (String) res.getText(R.string.help_2_2));
		I18n.put("help_2_3",  (String) res.getText(R.string.help_2_3));
		I18n.put("help_2_4",  (String) res.getText(R.string.help_2_4));
		I18n.put("help_2_5",  (String) res.getText(R.string.help_2_5));
		I18n.put("help_2_6",  (String) res.getText(R.string.help_2_6));
		I18n.put("help_2_7",  (String) res.getText(R.string.help_2_7));
		I18n.put("help_2_8",  (String) res.getText(R.string.help_2_8));
		I18n.put("help_2_9",  (String) res.getText(R.string.help_2_9));
		I18n.put("help_2_10",  (String) res.getText(R.string.help_2_10));
		I18n.put("help_2_11",  (String) res.getText(R.string.help_2_11));
		I18n.put("help_2_12",  (String) res.getText(R.string.help_2_12));
		I18n.put("help_2_13",  (String) res.getText(R.string.help_2_13));
		I18n.put("help_2_14",  (String) res.getText(R.string.help_2_14));
		I18n.put("help_2_15",  (String) res.getText(R.string.help_2_15));
		I18n.put("help_2_16",  (String) res.getText(R.string.help_2_16));
		I18n.put("help_2_17",  (String) res.getText(R.string.help_2_17));
		
		I18n.put("help_3_1",  (String) res.getText(R.string.help_3_1));
		I18n.put("help_3_2",  (String) res.getText(R.string.help_3_2));
		I18n.put("help_3_3",  (String) res.getText(R.string.help_3_3));
		I18n.put("help_3_4",  (String) res.getText(R.string.help_3_4));
		I18n.put("help_3_5",  (String) res.getText(R.string.help_3_5));
		I18n.put("help_3_6",  (String) res.getText(R.string.help_3_6));
		I18n.put("help_3_7",  (String) res.getText(R.string.help_3_7));
		I18n.put("help_3_8",  (String) res.getText(R.string.help_3_8));
		I18n.put("help_3_9",  (String) res.getText(R.string.help_3_9));
		I18n.put("help_3_10",  (String) res.getText(R.string.help_3_10));
		I18n.put("help_3_11",  (String) res.getText(R.string.help_3_11));
		I18n.put("help_3_12",  (String) res.getText(R.string.help_3_12));
		I18n.put("help_3_13",  (String) res.getText(R.string.help_3_13));
		I18n.put("help_3_14",  (String) res.getText(R.string.help_3_14));
		I18n.put("help_3_15",  (String) res.getText(R.string.help_3_15));
		I18n.put("help_3_16",  (String) res.getText(R.string.help_3_16));
		I18n.put("help_3_17",  (String) res.getText(R.string.help_3_17));
		
		I18n.put("help_4_1",  (String) res.getText(R.string.help_4_1));
		I18n.put("help_4_2",  (String) res.getText(R.string.help_4_2));
		I18n.put("help_4_3",  (String) res.getText(R.string.help_4_3));
		I18n.put("help_4_4",  (String) res.getText(R.string.help_4_4));
		I18n.put("help_4_5",  (String) res.getText(R.string.help_4_5));
		I18n.put("help_4_6",  (String) res.getText(R.string.help_4_6));
		I18n.put("help_4_7",  (String) res.getText(R.string.help_4_7));
		I18n.put("help_4_8",  (String) res.getText(R.string.help_4_8));
		I18n.put("help_4_9",  (String) res.getText(R.string.help_4_9));
		I18n.put("help_4_10",  (String) res.getText(R.string.help_4_10));
		I18n.put("help_4_11",  (String) res.getText(R.string.help_4_11));
		I18n.put("help_4_12",  (String) res.getText(R.string.help_4_12));
		I18n.put("help_4_13",  (String) res.getText(R.string.help_4_13));
		I18n.put("help_4_14",  (String) res.getText(R.string.help_4_14));
		I18n.put("help_4_15",  (String) res.getText(R.string.help_4_15));
		I18n.put("help_4_16",  (String) res.getText(R.string.help_4_16));
		I18n.put("help_4_17",  (String) res.getText(R.string.help_4_17));
		
		I18n.put("about_trans_zh",  (String) res.getText(R.string.about_trans_zh));
		
		
		
	}

	/**
	 * SFXMan is given the application context, which lives as long as the process rather than this
	 * activity, and init is called before any clip is registered.
	 */
	@Override
	protected void initResources() {
		SFXMan.inst().init(getApplicationContext());
		
		// The first argument is the slot number each clip is filed under, 0 to 3, paired with the
		// raw resource id in the second; reordering or renumbering these lines changes which clip
		// a given slot holds.
		SFXMan.inst().addSound(0, R.raw.pill_bottle_1);
		SFXMan.inst().addSound(1, R.raw.button_16);
		SFXMan.inst().addSound(2, R.raw.button_47);
		SFXMan.inst().addSound(3, R.raw.benboncan_sad_trombone);
		
	}

	/**
	 * Calls cleanup on the same SFXMan singleton that initResources initialised and filled.
	 */
	@Override
	protected void cleanupResources() {
		SFXMan.inst().cleanup();
	}

	/**
	 * Gives the engine the view it draws into, looked up by the gameview id; findViewById returns
	 * null if the current content has no such view, and the cast requires that view to be a
	 * GameEngineView.
	 */
	@Override
	protected GameEngineView getGameView() {
		return (GameEngineView) findViewById(R.id.gameview);
	}

	@Override
	protected void setupAds() {
		// Builds the ad manager from the real ad view id, the fakeadview id, the interstitial unit
		// id and KEYWORDS, then stores it in the inherited adManager field; the inherited showAds
		// flag is set next, and only then is showAds() called, so both are assigned before that
		// call.
		adManager = new AdManager(this, R.id.adview, R.id.fakeadview, 
				interstitialAdUnitId, KEYWORDS);
		showAds = true;
		showAds();	
	}

	/**
	 * Layout resource id returned to the engine as the activity's main view; getGameView and
	 * setupAds look up the gameview, adview and fakeadview ids, so those views belong in this
	 * layout.
	 */
	@Override
	protected int getMainViewId() {
		return R.layout.main;
	}
	

	
}
