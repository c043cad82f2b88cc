package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.util.GEPoint;

/**
 * Text drawn stretched sideways by its zoom factor.
 */
public class TextZoomNode extends TextNode {

	private final float zoom;

	public TextZoomNode(GEPoint point, String text, int color, float size, float zoom) {
		super(point, text, color, size);
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}
}
