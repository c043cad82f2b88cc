package com.quavevel.android.gameengine.util;

/**
 * A mutable int shared by reference, so a node that shows it always shows the current value.
 */
public class IntRef {

	private int value;

	public IntRef(int value) {
		this.value = value;
	}

	public int intValue() { return value; }
	public void setRef(int value) { this.value = value; }
	public void add(int n) { value += n; }
	public void sub(int n) { value -= n; }
	public void inc() { value++; }

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
