package com.quavevel.android.gameengine.user;

/**
 * An event kept by a TreeRoot until its next tick, with an id and an optional object, such as
 * the button pressed.
 */
public class DifferedEvent {

	private final int id;
	private final Object object;

	public DifferedEvent(int id) {
		this(id, null);
	}

	public DifferedEvent(int id, Object object) {
		this.id = id;
		this.object = object;
	}

	public int getId() { return id; }
	public Object getObject() { return object; }
}
