package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.TextRenderer;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.IntRef;
import com.quavevel.android.gameengine.util.Util;

import java.util.List;

import org.w3c.dom.Node;

/**
 * A line of text whose point is the left end of its baseline. The text is either a string or the
 * live value of an IntRef, shown through a MessageFormat format ("{0}" by default).
 */
public class TextNode extends PhysicalNode {

	private String text = "";
	private IntRef intRef = null;
	private String format = "{0}";
	private int color;
	private float size;
	private boolean bold = false;

	// ticks left before the node leaves the tree, -1 for a node that stays
	protected int timeToExaust = -1;
	// greys the text on its last tick
	protected boolean darkenOnExaust = false;

	public TextNode(GEPoint point, String text, int color, float size) {
		this(point, text, color, size, false);
	}

	public TextNode(GEPoint point, String text, int color, float size, boolean bold) {
		setPoint(point);
		this.text = text;
		this.color = color;
		this.size = size;
		this.bold = bold;
		setRendable(new TextRenderer(this));
	}

	public TextNode(GEPoint point, int number, int color, float size) {
		this(point, Integer.toString(number), color, size);
	}

	public TextNode(GEPoint point, IntRef intRef, int color, float size) {
		this(point, intRef, "{0}", color, size);
	}

	public TextNode(GEPoint point, IntRef intRef, String format, int color, float size) {
		this(point, "", color, size);
		this.intRef = intRef;
		this.format = format;
	}

	/**
	 * Restores the point and size written by writeXMLAttrs.
	 */
	public TextNode(Node node) {
		setPoint(Util.getAttrAsGEPoint(node, "point"));
		size = Float.parseFloat(Util.getAttr(node, "size"));
		setRendable(new TextRenderer(this));
	}

	@Override
	public void writeXMLAttrs(StringBuffer xml) {
		Util.writeXMLAttr(xml, "point", getPoint());
		Util.writeXMLAttr(xml, "size", size);
		super.writeXMLAttrs(xml);
	}

	/**
	 * Shows this text as it is, in place of any IntRef and format.
	 */
	public void setText(String text) {
		this.text = text;
		intRef = null;
		format = "{0}";
	}

	/**
	 * The text shown, before formatting.
	 */
	@Override
	public String toString() {
		return intRef != null ? intRef.toString() : text;
	}

	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
	public int getColor() { return color; }
	public float getSize() { return size; }
	protected void setSize(float size) { this.size = size; }
	public boolean getBold() { return bold; }
	public void setBold(boolean bold) { this.bold = bold; }

	// Text is always shown, left aligned, at its normal width and without a shadow (-1).
	public boolean isDisplay() { return true; }
	public boolean isRightAlign() { return false; }
	public float getScaleX() { return 1f; }
	public int getScolor() { return -1; }

	public int timeToExausted() { return timeToExaust; }
	public boolean isDarkenOnExaust() { return darkenOnExaust; }

	@Override
	public boolean isExausted() {
		return timeToExaust == 0;
	}

	@Override
	public void tick(List<TreeNode> insertBuf) {
		super.tick(insertBuf);
		if (timeToExaust > 0) {
			timeToExaust--;
		}
	}
}
