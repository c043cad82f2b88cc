/*
 * Holds one shared in-memory copy of the player's dice-game statistics: hidden-hand discovery
 * flags, level achievement flags, the best hand's score and name, game and hand counts, and a
 * tally for each die face. The first call to inst() builds the instance, and its constructor fills
 * the fields from stats.xml through the game activity. save() turns the fields into XML with
 * toXML() and writes that back to the same file. Callers change values through the setters and inc
 * methods, then must call save() for the changes to outlive the process.
 */
package com.quavevel.android.dicegame;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.util.Util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Stats 
{
	/**
	 * load() reads this name and save() writes it, so the file round-trips between the two.
	 */
	private static final String STATS_FILE = "stats.xml";
	
	// cache in memory the achievements values
	private boolean ach_lvl15 = false;
	private boolean ach_lvl20 = false;
	private boolean ach_lvl25 = false;
	private boolean ach_lvl30 = false;
	private boolean ach_lvl35 = false;
	/**
	 * Zero means no hand has been recorded yet; setBestHand only replaces this value with a
	 * strictly higher one.
	 */
	private int best_hand_score = 0;
	private String best_hand_name = "";
	/**
	 * These counters only ever grow by one per inc call, so they are stored as long.
	 */
	private long total_games = 0;
	private long total_hands = 0;
	private long total_1s = 0;
	private long total_2s = 0;
	private long total_3s = 0;
	private long total_4s = 0;
	private long total_5s = 0;
	private long total_6s = 0;
	// track hidden possible dice hands
	private boolean found_hand16 = false;
	private boolean found_hand25 = false;
	private boolean found_hand314 = false;
	private boolean found_hand666 = false;
	private boolean found_hand135 = false;
	private boolean found_hand365 = false;
	private boolean found_hand1666 = false;
	private boolean found_hand1351 = false;
	private boolean found_hand1626 = false;
	private boolean found_hand11235 = false;
	private boolean found_hand31415 = false;
	private boolean found_hand54321 = false;
	private boolean found_hand132562 = false;
	private boolean found_hand311223 = false;
	
	
	/**
	 * Only inst() calls this, so load() runs once for the single instance.
	 */
	private Stats()
	{
		load();
	}
	
	/**
	 * Fields whose element is absent from the file keep their defaults. Any exception ends the
	 * parse and is ignored, so fields set before it keep their loaded values and the rest stay at
	 * their defaults.
	 */
	private void load()
	{
		try {
			String xml_data = Game.getActivity().readFile(STATS_FILE);
			Document doc = Util.toDocument(xml_data);
			// Only the direct children of the document's first node are examined; toXML writes
			// <Stats> as the very first node with no prolog, so that node is the root.
			Node rootNode = doc.getFirstChild();
			NodeList nodelist = rootNode.getChildNodes();
			if (nodelist != null) {
				for(int i=0; i < nodelist.getLength(); i++) {
					// This is a chain of plain ifs, not else-ifs, so every name is tested; if a
					// name appears twice, the later element wins.
					Node node = nodelist.item(i);;
					// A flag becomes true just because its element is present; its content and
					// attributes are never read.
					if (node.getNodeName().equals("found_hand16")) { found_hand16 = true; }
					if (node.getNodeName().equals("found_hand25")) { found_hand25 = true; }
					if (node.getNodeName().equals("found_hand314")) { found_hand314 = true; }
					if (node.getNodeName().equals("found_hand666")) { found_hand666 = true; }
					if (node.getNodeName().equals("found_hand135")) { found_hand135 = true; }
					if (node.getNodeName().equals("found_hand365")) { found_hand365 = true; }
					if (node.getNodeName().equals("found_hand1626")) { found_hand1626 = true; }
					if (node.getNodeName().equals("found_hand1666")) { found_hand1666 = true; }
					if (node.getNodeName().equals("found_hand1351")) { found_hand1351 = true; }
					if (node.getNodeName().equals("found_hand11235")) { found_hand11235 = true; }
					if (node.getNodeName().equals("found_hand31415")) { found_hand31415 = true; }
					if (node.getNodeName().equals("found_hand54321")) { found_hand54321 = true; }
					if (node.getNodeName().equals("found_hand132562")) { found_hand132562 = true; }
					if (node.getNodeName().equals("found_hand311223")) { found_hand311223 = true; }
					if (node.getNodeName().equals("ach_lvl15")) { ach_lvl15 = true; }
					if (node.getNodeName().equals("ach_lvl20")) { ach_lvl20 = true; }
					if (node.getNodeName().equals("ach_lvl25")) { ach_lvl25 = true; }
					if (node.getNodeName().equals("ach_lvl30")) { ach_lvl30 = true; }
					if (node.getNodeName().equals("ach_lvl35")) { ach_lvl35 = true; }
					// Numeric and name values come from the element's "value" attribute, matching
					// what toXML writes.
					if (node.getNodeName().equals("best_hand_score")) { best_hand_score = Util.getAttrAsInt(node, "value"); } 
					if (node.getNodeName().equals("best_hand_name")) { best_hand_name = Util.getAttr(node, "value"); } 
					if (node.getNodeName().equals("total_games")) { total_games = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_hands")) { total_hands = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_1s")) { total_1s = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_2s")) { total_2s = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_3s")) { total_3s = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_4s")) { total_4s = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_5s")) { total_5s = Util.getAttrAsLong(node, "value"); }
					if (node.getNodeName().equals("total_6s")) { total_6s = Util.getAttrAsLong(node, "value"); }
				}
			}
		} 
		catch(Exception ex) { }	
	}
		
	
	/**
	 * Exceptions are swallowed, so a failed write gives the caller no signal and the file keeps
	 * its old contents.
	 */
	public void save()
	{
		try { 
			String xml = this.toXML();
			Game.getActivity().saveFile(STATS_FILE, xml);
		}
		catch(Exception ex) { }
	}
	
	
	/**
	 * False flags are left out rather than written as false, because load() treats an element's
	 * presence as true. The score, name and counters are always written. For example, with only
	 * found_hand25 set and a best score of 3200, the output begins <Stats><found_hand25
	 * /><best_hand_score value="3200" />.
	 */
	private String toXML()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<Stats>");
		if (found_hand16) { buf.append("<found_hand16 />"); }
		if (found_hand25) { buf.append("<found_hand25 />"); }
		if (found_hand314) { buf.append("<found_hand314 />"); }
		if (found_hand666) { buf.append("<found_hand666 />"); }
		if (found_hand135) { buf.append("<found_hand135 />"); }
		if (found_hand365) { buf.append("<found_hand365 />"); }
		if (found_hand1626) { buf.append("<found_hand1626 />"); }
		if (found_hand1666) { buf.append("<found_hand1666 />"); }
		if (found_hand1351) { buf.append("<found_hand1351 />"); }
		if (found_hand11235) { buf.append("<found_hand11235 />"); }
		if (found_hand31415) { buf.append("<found_hand31415 />"); }
		if (found_hand54321) { buf.append("<found_hand54321 />"); }
		if (found_hand132562) { buf.append("<found_hand132562 />"); }
		if (found_hand311223) { buf.append("<found_hand311223 />"); }
		
		if (ach_lvl15) { buf.append("<ach_lvl15 />"); }
		if (ach_lvl20) { buf.append("<ach_lvl20 />"); }
		if (ach_lvl25) { buf.append("<ach_lvl25 />"); }
		if (ach_lvl30) { buf.append("<ach_lvl30 />"); }
		if (ach_lvl35) { buf.append("<ach_lvl35 />"); }
		buf.append("<best_hand_score value=\"" + best_hand_score + "\" />");
		buf.append("<best_hand_name value=\"" + best_hand_name + "\" />");
		buf.append("<total_games value=\"" + total_games + "\" />");
		buf.append("<total_hands value=\"" + total_hands + "\" />");
		buf.append("<total_1s value=\"" + total_1s + "\" />");
		buf.append("<total_2s value=\"" + total_2s + "\" />");
		buf.append("<total_3s value=\"" + total_3s + "\" />");
		buf.append("<total_4s value=\"" + total_4s + "\" />");
		buf.append("<total_5s value=\"" + total_5s + "\" />");
		buf.append("<total_6s value=\"" + total_6s + "\" />");
		buf.append("</Stats>");
		return buf.toString();
	}
	
	
	private static Stats inst = null;
	/**
	 * Builds the instance on first use. If load() fails on that first call, the instance keeps its
	 * defaults and the file is not read again.
	 */
	public static Stats inst()
	{
		if (inst == null) {
			inst = new Stats();
		}
		return inst;		
	}
	
	
	/**
	 * Resets every field to its declared default in memory only; the file is unchanged until
	 * save() is called.
	 */
	public void clear()
	{
		ach_lvl15 = false;
		ach_lvl20 = false;
		ach_lvl25 = false;
		ach_lvl30 = false;
		ach_lvl35 = false;
		best_hand_score = 0;
		best_hand_name = "";
		total_games = 0;
		total_hands = 0;
		total_1s = 0;
		total_2s = 0;
		total_3s = 0;
		total_4s = 0;
		total_5s = 0;
		total_6s = 0;
		found_hand16 = false;
		found_hand25 = false;
		found_hand314 = false;
		found_hand666 = false;
		found_hand135 = false;
		found_hand365 = false;
		found_hand1626 = false;
		found_hand1666 = false;
		found_hand1351 = false;
		found_hand11235 = false;
		found_hand31415 = false;
		found_hand54321 = false;
		found_hand132562 = false;
		found_hand311223 = false;
	}	
	
	
	public boolean isAch_lvl15() {
		return ach_lvl15;
	}
	

	// return true if status changed
	public boolean setAch_lvl15(boolean ach_lvl15) {
		// The comparison is made before the assignment, so turning a flag off also reports true.
		boolean changed = this.ach_lvl15 != ach_lvl15;
		this.ach_lvl15 = ach_lvl15;
		return changed;
	}
	
	
	public boolean isAch_lvl20() {
		return ach_lvl20;
	}
	
	
	// return true if status changed
	public boolean setAch_lvl20(boolean ach_lvl20) {
		boolean changed = this.ach_lvl20 != ach_lvl20;
		this.ach_lvl20 = ach_lvl20;
		return changed;
	}
	
	
	public boolean isAch_lvl25() {
		return ach_lvl25;
	}

	
	// return true if status changed
	public boolean setAch_lvl25(boolean ach_lvl25) {
		boolean changed = this.ach_lvl25 != ach_lvl25;
		this.ach_lvl25 = ach_lvl25;
		return changed;
	}

	
	public boolean isAch_lvl30() {
		return ach_lvl30;
	}

	
	// return true if status changed
	public boolean setAch_lvl30(boolean ach_lvl30) {
		boolean changed = this.ach_lvl30 != ach_lvl30;
		this.ach_lvl30 = ach_lvl30;
		return changed;
	}


	public boolean isAch_lvl35() {
		return ach_lvl35;
	}


	// return true if status changed
	public boolean setAch_lvl35(boolean ach_lvl35) {
		boolean changed = this.ach_lvl35 != ach_lvl35;
		this.ach_lvl35 = ach_lvl35;
		return changed;
	}
		
	
	/**
	 * The hand thresholds are derived from best_hand_score rather than stored. For example, a best
	 * score of 4000 makes the 3000 and 3800 checks true and the 4600 and 5400 checks false.
	 */
	public boolean isAch_hand3000() {
		return best_hand_score >= 3000;
	}

	
	public boolean isAch_hand3800() {
		return best_hand_score >= 3800;
	}
	
	
	public boolean isAch_hand4600() {
		return best_hand_score >= 4600;
	}
	
	
	public boolean isAch_hand5400() {
		return best_hand_score >= 5400;
	}
	
	
	/**
	 * True only when all fourteen found_hand flags are set.
	 */
	public boolean isAch_allHidden() {
		return found_hand16 && found_hand25 && found_hand314 && found_hand135 && found_hand666
			&& found_hand365 && found_hand1626 && found_hand1666 && found_hand1351 
			&& found_hand11235 && found_hand31415 && found_hand54321
			&& found_hand132562 && found_hand311223;
	}
	
	
	// return true if status changed
	public boolean setBestHand(int score, String name) 
	{
		boolean changed = false;
		// The comparison is strict, so an equal score neither replaces the stored name nor reports
		// a change. With a best of 3000, setBestHand(3000, "B") returns false.
		if (score > this.best_hand_score) {
			this.best_hand_score = score;
			this.best_hand_name = name;
			changed = true;
		}
		return changed;
	}
	
	
	public int getBestHandScore() { return best_hand_score; }
	public String getBestHandName() { return best_hand_name; }
	
	
	/**
	 * Derived from total_games, so it becomes true on the hundredth incTotal_games call after a
	 * clear.
	 */
	public boolean isAch_played100() { return total_games >= 100; }
	
	
	public long getTotal_games() { return total_games; }
	public void incTotal_games() { total_games = total_games + 1; }
	public long getTotal_hands() { return total_hands; }
	public void incTotal_hands() { total_hands = total_hands + 1; }
	/**
	 * Each call adds one to the counter for a single face; values outside 1 to 6 change nothing.
	 */
	public void incTotalN(short n) { 
		if (n == 1) { total_1s = total_1s + 1; }
		if (n == 2) { total_2s = total_2s + 1; }
		if (n == 3) { total_3s = total_3s + 1; }
		if (n == 4) { total_4s = total_4s + 1; }
		if (n == 5) { total_5s = total_5s + 1; }
		if (n == 6) { total_6s = total_6s + 1; }
	}
	public long getTotal_1s() { return total_1s; }
	public long getTotal_2s() { return total_2s; }
	public long getTotal_3s() { return total_3s; }
	public long getTotal_4s() { return total_4s; }
	public long getTotal_5s() { return total_5s; }
	public long getTotal_6s() { return total_6s; }
	public boolean isFound_hand16() { return found_hand16; }
	/**
	 * Unlike the level setters, the found_hand setters return nothing, so callers cannot tell from
	 * the call whether the flag changed.
	 */
	public void setFound_hand16(boolean found_hand16) { this.found_hand16 = found_hand16; }
	public boolean isFound_hand25() { return found_hand25; }
	public void setFound_hand25(boolean found_hand25) { this.found_hand25 = found_hand25; }	
	public boolean isFound_hand314() { return found_hand314; }
	public void setFound_hand314(boolean found_hand314) { this.found_hand314 = found_hand314; }
	public boolean isFound_hand666() { return found_hand666; }
	public void setFound_hand666(boolean found_hand666) { this.found_hand666 = found_hand666; }
	public boolean isFound_hand11235() { return found_hand11235; }
	public void setFound_hand11235(boolean found_hand11235) { this.found_hand11235 = found_hand11235; }
	public boolean isFound_hand31415() { return found_hand31415; }
	public void setFound_hand31415(boolean found_hand31415) { this.found_hand31415 = found_hand31415; }
	public boolean isFound_hand54321() { return found_hand54321; }
	public void setFound_hand54321(boolean found_hand54321) { this.found_hand54321 = found_hand54321; }
	public boolean isFound_hand1666() { return found_hand1666; }
	public void setFound_hand1666(boolean found_hand1666) { this.found_hand1666 = found_hand1666; }
	public boolean isFound_hand135() { return found_hand135; }
	public void setFound_hand135(boolean found_hand135) { this.found_hand135 = found_hand135; }
	public boolean isFound_hand1351() { return found_hand1351; }
	public void setFound_hand1351(boolean found_hand1351) { this.found_hand1351 = found_hand1351;	}
	public boolean isFound_hand365() { return found_hand365;	}
	public void setFound_hand365(boolean found_hand365) { this.found_hand365 = found_hand365; }
	public boolean isFound_hand1626() { return found_hand1626; }
	public void setFound_hand1626(boolean found_hand1626) { this.found_hand1626 = found_hand1626; }
	public boolean isFound_hand132562() { return found_hand132562; }
	public void setFound_hand132562(boolean found_hand132562) { this.found_hand132562 = found_hand132562; }
	public boolean isFound_hand311223() { return found_hand311223; }
	public void setFound_hand311223(boolean found_hand311223) { this.found_hand311223 = found_hand311223; }
	
	
	
	
}
