/*
 * Draws a node by asking each child that reports itself rendable to draw its own renderer, in list
 * order, on the same canvas and paint.
 */
package com.quavevel.android.gameengine.game.rend;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.quavevel.android.gameengine.game.tree.TreeNode;

import java.util.List;

public class RendererBase implements Rendable {
	
	protected TreeNode node = null;

	public RendererBase( TreeNode node ) { 
		super(); 
		
		this.node = node;
	}
	
	public void draw( Canvas canvas, Paint paint ) {
		
		if ( node != null ) {
		
			List<TreeNode> children = node.getChildren();
			if ( children != null ) {
				for ( TreeNode child : children ) {
					if ( child.isRendable() ) {
						child.getRendable().draw( canvas, paint );
					}
				}
			}
	
		}
	}
	
	/**
	 * There is no cached state here, so reset does nothing.
	 */
	public void reset() {
	}
	
}
