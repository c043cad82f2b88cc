/*
 * Game subclass that builds the options menu and acts on its choices. While a GameRoot screen is
 * shown, the menu offers stop and pause, or only resume once paused, with labels read from I18n.
 * Stop returns to TitleRoot, pause toggles the pause state, and saveState also saves Stats.
 */
package com.quavevel.android.dicegame;

import android.view.Menu;
import android.view.MenuItem;

import com.quavevel.android.dicegame.game.GameRoot;
import com.quavevel.android.dicegame.game.TitleRoot;
import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.GameEngineActivity;
import com.quavevel.android.gameengine.util.I18n;

public class DiceGameGame extends Game {
	
	private static final int MENU_STOP = 2;
	private static final int MENU_PAUSE = 3;

	public DiceGameGame(GameEngineActivity gameEngineActivity, int fps) {
		super("and_dicegame", gameEngineActivity, fps);
	}

	@Override
	public void setTitleRoot() {
		setRoot(new TitleRoot());
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Cleared on every call so items from the previous state never accumulate.
		menu.clear();
		if(getRoot() instanceof GameRoot) {
			if(isPause()) {
				menu.add(0, MENU_PAUSE, 0, I18n.get("menu_resume"));
			} else {
				menu.add(0, MENU_STOP, 0, I18n.get("menu_stop"));
				menu.add(0, MENU_PAUSE, 0, I18n.get("menu_pause"));
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case MENU_STOP:
			Game.inst().setRoot(new TitleRoot());
			return true;
		case MENU_PAUSE:
			Game.inst().togglePause();
			return true;
		default:
			return false;
		}
	}
	@Override
	public void saveState() {
		super.saveState();
		Stats.inst().save();
	}

}
