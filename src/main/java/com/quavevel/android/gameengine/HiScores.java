package com.quavevel.android.gameengine;

import com.quavevel.android.gameengine.util.Util;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The local hi-score table: at most ten scores, highest first, kept in hiscores.xml.
 */
public class HiScores {

	private static final String HISCORES_FILE = "hiscores.xml";
	private static final int MAX_SCORES = 10;

	private static HiScores inst = null;

	private final ArrayList<Score> scores = new ArrayList<>();

	/**
	 * One entry; synced is true once the score server has it.
	 */
	public class Score {
		public String name = "";
		public int score = 0;
		public int level = 0;
		public long date = 0;
		public int version = 0;
		public long tick = 0;
		public boolean synced = false;
	}

	private HiScores() {
		load();
	}

	/**
	 * The first call reads the file, so the game activity must be reachable by then.
	 */
	public static HiScores inst() {
		if (inst == null) {
			inst = new HiScores();
		}
		return inst;
	}

	private void load() {
		try {
			NodeList nodes = Util.toDocument(Game.getActivity().readFile(HISCORES_FILE))
					.getDocumentElement().getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				Score s = new Score();
				s.name = Util.getAttr(node, "name");
				s.score = Util.getAttrAsInt(node, "score");
				s.level = Util.getAttrAsInt(node, "level");
				s.date = Util.getAttrAsLong(node, "date");
				s.version = Util.getAttrAsInt(node, "version");
				s.tick = Util.getAttrAsLong(node, "tick");
				s.synced = Util.getAttrAsBool(node, "synced");
				scores.add(s);
			}
		} catch (Exception e) {
			// no file yet, or a bad one: the table starts empty from the first bad entry
		}
	}

	/**
	 * Write failures are ignored; the table stays in memory.
	 */
	public void save() {
		StringBuffer xml = new StringBuffer("<HiScores>");
		for (Score s : scores) {
			xml.append("<score");
			Util.writeXMLAttr(xml, "name", s.name);
			Util.writeXMLAttr(xml, "score", s.score);
			Util.writeXMLAttr(xml, "level", s.level);
			Util.writeXMLAttr(xml, "date", s.date);
			Util.writeXMLAttr(xml, "version", s.version);
			Util.writeXMLAttr(xml, "tick", s.tick);
			Util.writeXMLAttr(xml, "synced", s.synced);
			xml.append("/>");
		}
		xml.append("</HiScores>");
		try {
			Game.getActivity().saveFile(HISCORES_FILE, xml.toString());
		} catch (Exception e) {
			// ignored, see above
		}
	}

	/**
	 * Puts the score in its place, after any equal ones; the lowest falls off a full table.
	 */
	public void add(Score score) {
		int i = 0;
		while (i < scores.size() && scores.get(i).score >= score.score) {
			i++;
		}
		scores.add(i, score);
		while (scores.size() > MAX_SCORES) {
			scores.remove(scores.size() - 1);
		}
	}

	/**
	 * The score to beat to get in: the lowest of a full table, 0 otherwise.
	 */
	public int getLowScore() {
		return scores.size() < MAX_SCORES ? 0 : scores.get(MAX_SCORES - 1).score;
	}

	public boolean isUnsyncedAvailable() {
		for (Score s : scores) {
			if (!s.synced) {
				return true;
			}
		}
		return false;
	}

	public int size() {
		return scores.size();
	}

	public Score get(int i) {
		return scores.get(i);
	}

	public void clear() {
		scores.clear();
	}
}
