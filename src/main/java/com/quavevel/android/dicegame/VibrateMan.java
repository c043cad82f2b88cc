package com.quavevel.android.dicegame;

import android.content.Context;
import android.os.Vibrator;

import com.quavevel.android.dicegame.game.OptionsRoot;
import com.quavevel.android.gameengine.Game;

public class VibrateMan
{

	/** standard buzz length is about 1/8 second **/
	public static final int STD_LEN = 125;
	/** long buzz length is about 1/4 second **/
	public static final int LONG_LEN = 250;
	
	// reference to vibrate manager (null if the service could not be obtained)
	private Vibrator vibrator = null;
	
	
	/**
	 * If the lookup fails, vibrator stays null, and vibrate() then does nothing.
	 */
	private VibrateMan() 
	{
		try {
			this.vibrator = (Vibrator)Game.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		}
		catch(Exception ex) { }
	} 

	
	private static VibrateMan inst = null;
	public static VibrateMan inst()
	{
		if (inst == null) {
			inst = new VibrateMan();
		}
		return inst;
	}
	
	
	public void vibrate(int msLength)
	{
		// check to make sure vibrate is enabled; if not,
		// simply exit out of method.
		if (vibrator == null) return;
		// The preference defaults to false, so there is no buzz until the player turns it on.
		if (Game.inst().getSharedPrefAsBool(OptionsRoot.VIBRATE_ON, false) == false) { return; }
		// if enabled, then vibrate for requested length.
		vibrator.vibrate(msLength);
	}
	
	
}
