package com.quavevel.android.gameengine.game.tree;

import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.rend.RendererBase;
import com.quavevel.android.gameengine.util.GEPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A node of the game tree. Children are kept in draw order, so later children are drawn over
 * earlier ones and are found first by getChildNodeAt.
 */
public class TreeNode {

	private final List<TreeNode> children = new ArrayList<>();
	private Rendable rendable = new RendererBase(this);
	private int layer = 0;

	public List<TreeNode> getChildren() {
		return children;
	}

	public void addChild(TreeNode child) {
		children.add(child);
	}

	public void removeChild(TreeNode child) {
		children.remove(child);
	}

	public void clearChildren() {
		children.clear();
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	/**
	 * Puts the children in layer order, lowest first; children of one layer keep their order.
	 */
	public void sortChildren() {
		Collections.sort(children, new Comparator<TreeNode>() {
			@Override
			public int compare(TreeNode a, TreeNode b) {
				return Integer.compare(a.layer, b.layer);
			}
		});
	}

	public boolean isRendable() {
		return rendable != null;
	}

	public Rendable getRendable() {
		return rendable;
	}

	protected void setRendable(Rendable rendable) {
		this.rendable = rendable;
	}

	/**
	 * Ticks the children, then drops those that are exhausted. insertBuf takes nodes to be added
	 * to the root once the whole tree has ticked.
	 */
	public void tick(List<TreeNode> insertBuf) {
		for (TreeNode child : children) {
			child.tick(insertBuf);
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i).isExausted()) {
				children.remove(i);
			}
		}
	}

	/**
	 * True once the node has had its time and is to leave the tree.
	 */
	public boolean isExausted() {
		return false;
	}

	/**
	 * The topmost touchable node under p, looking inside groups before the group itself.
	 */
	public PhysicalNode getChildNodeAt(GEPoint p) {
		for (int i = children.size() - 1; i >= 0; i--) {
			TreeNode child = children.get(i);
			PhysicalNode hit = child.getChildNodeAt(p);
			if (hit == null && child instanceof PhysicalNode && ((PhysicalNode) child).contains(p)) {
				hit = (PhysicalNode) child;
			}
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	/**
	 * A plain node saves no content; a node that saves its state writes its element around this
	 * call.
	 */
	public void writeXML(StringBuffer xml) {
	}

	/**
	 * Each node class writes its own attributes and reads them back in its XML constructor.
	 */
	public void writeXMLAttrs(StringBuffer xml) {
	}
}
