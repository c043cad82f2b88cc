/*
 * Models one die as a tappable button node that holds a face value from 1 to 6, glides from a
 * fixed start corner to a resting spot, and saves its state as XML. A roll sets the face, puts the
 * die back at (INIT_X, INIT_Y), and takes both restingPoint and moveTo from the row of
 * restingPoints chosen by the shared rollOrderInd, at the column given by the die's order. Each
 * tick then moves the die toward moveTo until it arrives. Because newRollOrderInd is static, one
 * call picks the layout for every die rolled after it.
 */
package com.quavevel.android.dicegame.game.tree;

import android.graphics.Color;

import com.quavevel.android.dicegame.game.rend.DiceRenderer;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TreeNode;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.GERect;
import com.quavevel.android.gameengine.util.Util;

import java.util.List;
import java.util.Random;

import org.w3c.dom.Node;

public class DiceNode extends ButtonNode {

	private static final float INIT_Y = -105f;
	private static final float INIT_X = 105f;
	private static final int MOVE_SP = 24;
	private static final short SIZE = 34;
	
	// resting positions for each die, one set per roll layout
	private static GEPoint[][] restingPoints = new GEPoint[][]{
			{new GEPoint(-90f,-55f),new GEPoint(-80f,-08f),new GEPoint(-40f,-65f),new GEPoint(-10f,-04f),new GEPoint(30f,-45f),new GEPoint(60f,-10f)},
			{new GEPoint(-95f,-30f),new GEPoint(-40f,-10f),new GEPoint(-70f,-65f),new GEPoint(-10f,-50f),new GEPoint(30f,-10f),new GEPoint(60f,-45f)},
			{new GEPoint(-80f,-65f),new GEPoint(-90f,-08f),new GEPoint(-30f,-58f),new GEPoint(-10f,-04f),new GEPoint(45f,-55f),new GEPoint(55f,-05f)}
	};

	private GEPoint restingPoint = null;
	private GEPoint moveTo = null;
	private boolean chosen = false;
	private short order;
	private short number;
	
	private final static Random rand = new Random();
	/**
	 * Shared by all dice and starts at row 0 until newRollOrderInd picks another row.
	 */
	private static short rollOrderInd = 0;

	
	public DiceNode(GEPoint point, int size, short order, short num){
		super(new GERect(point.getDevX(), point.getDevY(), point.getDevX() + size, point.getDevY() + size),
				"",Color.BLACK, size);
		
		this.order = order;
		number = num;
		setPoint(point);
		
		setRendable(new DiceRenderer(this));
	}

	
	public DiceNode(Node node) {
		super(node);
		number = Util.getAttrAsShort(node, "number");
		order = Util.getAttrAsShort(node, "order");
		chosen = Util.getAttrAsBool(node, "chosen");
		restingPoint = Util.getAttrAsGEPoint(node, "restingPoint");
		
		// writeXMLAttrs leaves moveTo out when it is null, so any exception here is swallowed and
		// moveTo stays null, meaning the die is not moving.
		try {
			moveTo = Util.getAttrAsGEPoint(node, "moveTo");
		} catch (Exception e) {
		}
		
		setRendable(new DiceRenderer(this));
	}

	/**
	 * Places the die at the start corner at SIZE; number stays 0 and restingPoint stays null until
	 * roll() sets them.
	 */
	public DiceNode(short order){
		super(new GERect(INIT_X, INIT_Y, INIT_X + SIZE, INIT_Y + SIZE),
              "",Color.BLACK, SIZE);
		
		this.order = order;
		
		setRendable(new DiceRenderer(this));
	}


	@Override
	public void writeXML(StringBuffer xml){
		// The element wraps this node's attributes and then the superclass's XML output.
		xml.append("<").append("letter");
		writeXMLAttrs(xml);
		xml.append(">");

		super.writeXML(xml);

		xml.append("</").append("letter").append(">");
	}


	@Override
	public void writeXMLAttrs(StringBuffer xml){
		Util.writeXMLAttr(xml, "number", number);
		Util.writeXMLAttr(xml, "order", order);
		Util.writeXMLAttr(xml, "chosen", chosen);
		Util.writeXMLAttr(xml, "restingPoint", restingPoint);
		
		if(moveTo != null)
			Util.writeXMLAttr(xml, "moveTo", moveTo);
		
		super.writeXMLAttrs(xml);
	}
	
	
	public short getOrderNum(){
		return order;
	}
	
	
	public short getNumber(){
		return number;
	}
	
	
	public short getColour(){
		// The colour code from 1 to 3 depends on both the face pair and order mod 3, so equal
		// faces can differ in colour between dice; for example, order 4 gives index 1, and number
		// 5 then returns 2. Any number outside 1 to 6, such as 0 before the first roll, falls
		// through to 0.
		short orderInd = (short) (order % 3);
		
		if(orderInd == 0){
			switch(number){
			case 1: case 2:
				return 1;
			case 3: case 4:
				return 2;
			case 5: case 6:
				return 3;
			}
		}
		
		if(orderInd == 1){
			switch(number){
			case 1: case 2:
				return 3;
			case 3: case 4:
				return 1;
			case 5: case 6:
				return 2;
			}
		}
		
		if(orderInd == 2){
			switch(number){
			case 1: case 2:
				return 2;
			case 3: case 4:
				return 3;
			case 5: case 6:
				return 1;
			}
		}

		return 0;
	}
	
	@Override
	public void setPoint(GEPoint point){
		super.setPoint(point);
		// Rebuilds the hit rect from the new top-left corner and the current size so that touches
		// follow the die.
		setRect(new GERect(point.getX(), point.getY(), point.getX() + getSize(), point.getY() + getSize()));
	}
	
	
	public void setMoveTo(GEPoint moveTo){
		this.moveTo = moveTo;
	}
	
	
	public void resetPoint(){
		// Makes tick animate the die back, whereas resetPointNow jumps there at once.
		moveTo = restingPoint;
	}
	
	
	public void resetPointNow(){
		setPoint(restingPoint);
	}
	
	
	public void setDiceSizeTo(short newSize){
		// A size of zero or less is ignored.
		if(newSize > 0){
			setSize(newSize);
			setRect(new GERect(getPoint().getX(), getPoint().getY(), 
					getPoint().getX() + newSize, getPoint().getY() + newSize));
		}
	}
	
	
	public void resetAll(){
		setPoint(new GEPoint(INIT_X, INIT_Y));
		setDiceSizeTo(SIZE);
	}

	
	public boolean isChosen() {
		return chosen;
	}


	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}


	@Override
	public void tick(List<TreeNode> childList) {
		super.tick(childList);

		// On each axis the die moves MOVE_SP toward the target, or snaps to it when within
		// MOVE_SP; for example, x goes from 105 toward -90 as 81, 57, and so on down to -87 after
		// 8 ticks, then snaps to -90 on the 9th.
		if(moveTo != null){
			GEPoint newPnt = new GEPoint(getPoint().getX(), getPoint().getY());
			
			if(newPnt.getX() - moveTo.getX() > MOVE_SP)
				newPnt.setX(newPnt.getX() - MOVE_SP);
			else if(newPnt.getX() - moveTo.getX() < -MOVE_SP)
				newPnt.setX(newPnt.getX() + MOVE_SP);
			else
				newPnt.setX(moveTo.getX());

			if(newPnt.getY() - moveTo.getY() > MOVE_SP)
				newPnt.setY(newPnt.getY() - MOVE_SP);
			else if(newPnt.getY() - moveTo.getY() < -MOVE_SP)
				newPnt.setY(newPnt.getY() + MOVE_SP);
			else
				newPnt.setY(moveTo.getY());
				
			setPoint(newPnt);
			
			// Exact float equality holds here because the last step assigns the target's own
			// coordinates.
			if(newPnt.getX() == moveTo.getX() && newPnt.getY() == moveTo.getY())
				moveTo = null;
		}
	}

	
	public static void newRollOrderInd(){
		// Bounding by restingPoints.length keeps the index a valid row.
		rollOrderInd = (short) rand.nextInt(restingPoints.length);
	}
	
	
	public void roll(){
		roll((short)(rand.nextInt(6) + 1));
	}
	
	
	public void roll(short numb){
		number = numb;
		setPoint(new GEPoint(INIT_X, INIT_Y));
		// Both fields hold the same GEPoint from the static table; the die starts at the corner
		// and tick carries it there.
		restingPoint = moveTo = restingPoints[rollOrderInd][order];
	}
	
}
