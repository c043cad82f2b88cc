package com.quavevel.android.dicegame;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.quavevel.android.dicegame.game.OptionsRoot;
import com.quavevel.android.gameengine.Game;

/**
 * The game's sound effects in a SoundPool: 0 roll, 1 select, 2 stick and 3 no hands. Nothing
 * plays while the Sound option is off.
 */
public class SFXMan {

	private static SFXMan inst = null;

	private Context context = null;
	private SoundPool pool = null;
	// sound id to SoundPool id
	private final SparseIntArray sounds = new SparseIntArray();

	public static SFXMan inst() {
		if (inst == null) {
			inst = new SFXMan();
		}
		return inst;
	}

	public void init(Context context) {
		this.context = context;
		pool = new SoundPool.Builder().setMaxStreams(4).build();
		sounds.clear();
	}

	public void addSound(int id, int resId) {
		sounds.put(id, pool.load(context, resId, 1));
	}

	public void cleanup() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}

	public void playRoll() { play(0); }
	public void playSelect() { play(1); }
	public void playStick() { play(2); }
	public void playNoHands() { play(3); }

	private void play(int id) {
		if (pool != null && Game.inst().getSharedPrefAsBool(OptionsRoot.SOUND_FX_ON, true)) {
			pool.play(sounds.get(id), 1f, 1f, 1, 0, 1f);
		}
	}
}
