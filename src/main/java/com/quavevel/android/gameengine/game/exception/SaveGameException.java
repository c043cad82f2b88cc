package com.quavevel.android.gameengine.game.exception;

/**
 * A saved game that can't be resumed: OLD_FILE when it has no checksum, INVALID_FILE when the
 * checksum does not match.
 */
public class SaveGameException extends RuntimeException {

	public enum Type { OLD_FILE, INVALID_FILE }

	public SaveGameException(Type type) {
		super("Saved game refused: " + type);
	}
}
