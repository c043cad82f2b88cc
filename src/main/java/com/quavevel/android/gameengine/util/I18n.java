package com.quavevel.android.gameengine.util;

import java.util.HashMap;

/**
 * The game's texts by key, filled from the string resources when the activity starts.
 */
public class I18n {

	private static final HashMap<String, String> texts = new HashMap<>();

	public static void put(String key, String text) {
		texts.put(key, text);
	}

	/**
	 * The text put under key, or null if there is none.
	 */
	public static String get(String key) {
		return texts.get(key);
	}
}
