package com.quavevel.android.gameengine;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity that runs a game: it builds the strings, the layout, the ads and the game in that
 * order, loads the game's resources while it is in front, saves the game when it is paused, and
 * hands the Back key and the options menu to the game.
 */
public abstract class GameEngineActivity extends Activity {

	private final String packageName;

	protected AdManager adManager = null;
	protected boolean showAds = false;
	private boolean shownFirstInterstitial = false;

	/**
	 * @param packageName the app's package, whose version the title shows
	 */
	protected GameEngineActivity(String packageName) {
		this.packageName = packageName;
	}

	protected abstract Game newGame();

	protected abstract void initStaticResources();

	protected abstract void initResources();

	protected abstract void cleanupResources();

	protected abstract GameEngineView getGameView();

	protected abstract void setupAds();

	protected abstract int getMainViewId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initStaticResources();
		setContentView(getMainViewId());
		setupAds();
		newGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initResources();
		getGameView().setRunning(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getGameView().setRunning(false);
		Game.inst().saveState();
		cleanupResources();
	}

	@Override
	public void onBackPressed() {
		if (!Game.inst().doBack()) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return Game.inst().onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return Game.inst().onOptionsItemSelected(item);
	}

	// ------------------------------------------------------------
	// Ads.
	// ------------------------------------------------------------

	/**
	 * The ad format chosen in the options, stored under the key the options screen writes.
	 */
	private AdManager.AdType getAdType() {
		return AdManager.AdType.valueOf(getPreferences(MODE_PRIVATE).getString("adtype", AdManager.OPT_ADTYPE_DEF));
	}

	/**
	 * Shows the banner when the format is Banner; otherwise hides it and loads an interstitial.
	 */
	public void showAds() {
		if (!showAds) {
			return;
		}
		if (getAdType() == AdManager.AdType.Banner) {
			adManager.showAdvertisement();
		} else {
			adManager.hideAdvertisement();
			adManager.initInterstitial();
		}
	}

	public boolean isShowingAds() {
		return showAds;
	}

	public void showInterstitialIfApplicable(boolean canWait) {
		if (showAds && getAdType() == AdManager.AdType.Interstitial) {
			adManager.showInterstitial(canWait);
		}
	}

	/**
	 * The interstitial of the first title screen, once per start of the activity.
	 */
	public void showFirstInterstitial() {
		if (!shownFirstInterstitial) {
			shownFirstInterstitial = true;
			showInterstitialIfApplicable(true);
		}
	}

	// ------------------------------------------------------------
	// Files and version.
	// ------------------------------------------------------------

	public String readFile(String name) throws IOException {
		try (InputStream in = openFileInput(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	public void saveFile(String name, String data) throws IOException {
		try (OutputStream out = openFileOutput(name, MODE_PRIVATE)) {
			out.write(data.getBytes("UTF-8"));
		}
	}

	private PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getVersionName() {
		return getPackageInfo().versionName;
	}

	@SuppressWarnings("deprecation")
	public int getVersionCode() {
		return getPackageInfo().versionCode;
	}
}
