package com.quavevel.android.gameengine.game.tree;

import android.view.MotionEvent;

import com.quavevel.android.gameengine.game.rend.ButtonRenderer;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonGroup;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * A labelled button. A touch on an enabled button selects it in its group, lights it up for a
 * few ticks and tells its listeners. Buttons start enabled and selected.
 */
public class ButtonNode extends TextNode {

	private static final int FEEDBACK_TICKS = 6;

	private final List<ButtonListener> listeners = new ArrayList<>();
	private ButtonGroup buttonGroup = null;
	private int bgColour;
	private boolean enabled = true;
	private boolean selected = true;
	private int feedback = 0;
	private float xOffset = 0;
	private float yOffset = 0;

	public ButtonNode(GERect rect, String text, int color, int bgColour, float size) {
		super(rect.getTopLeft(), text, color, size);
		setRect(rect);
		this.bgColour = bgColour;
		setRendable(new ButtonRenderer(this));
	}

	/**
	 * A button of the given width on the line of a TextNode at point: it reaches three quarters
	 * of a text size above point and half of one below.
	 */
	public ButtonNode(GEPoint point, String text, int color, int bgColour, float size, int width) {
		this(new GERect(point.getX(), point.getY() - size * 0.75f, point.getX() + width, point.getY() + size / 2),
				text, color, bgColour, size);
	}

	protected ButtonNode(GERect rect, String text, int color, float size) {
		this(rect, text, color, color, size);
	}

	/**
	 * Restores the enabled state and rect written by writeXMLAttrs.
	 */
	protected ButtonNode(Node node) {
		super(node);
		enabled = Util.getAttrAsBool(node, "enabled");
		String[] r = Util.getAttr(node, "rect").split(",");
		setRect(new GERect(Float.parseFloat(r[0]), Float.parseFloat(r[1]),
				Float.parseFloat(r[2]), Float.parseFloat(r[3])));
		setRendable(new ButtonRenderer(this));
	}

	@Override
	public void writeXMLAttrs(StringBuffer xml) {
		Util.writeXMLAttr(xml, "enabled", enabled);
		Util.writeXMLAttr(xml, "rect", getRect());
		super.writeXMLAttrs(xml);
	}

	@Override
	public void onSelected(MotionEvent event) {
		if (!enabled) {
			return;
		}
		if (buttonGroup != null) {
			buttonGroup.select(this);
		}
		feedback = FEEDBACK_TICKS;
		ButtonEvent ev = new ButtonEvent(this);
		for (ButtonListener listener : new ArrayList<>(listeners)) {
			listener.onPress(ev);
		}
	}

	@Override
	public void tick(List<TreeNode> insertBuf) {
		super.tick(insertBuf);
		if (feedback > 0) {
			feedback--;
		}
	}

	public void addActionListener(ButtonListener listener) { listeners.add(listener); }
	public void setButtonGroup(ButtonGroup buttonGroup) { this.buttonGroup = buttonGroup; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public boolean isFeedback() { return feedback > 0; }
	public int getBGColour() { return bgColour; }
	public boolean isNoBGHighlight() { return false; }
	public float getXOffset() { return xOffset; }
	public void setXOffset(float xOffset) { this.xOffset = xOffset; }
	public float getYOffset() { return yOffset; }
	public void setYOffset(float yOffset) { this.yOffset = yOffset; }
}
