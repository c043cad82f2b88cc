/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quavevel.android.dicegame;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.quavevel.android.dicegame.permission.C2D_MESSAGE";
	}
}
