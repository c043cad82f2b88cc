/*
 * Shows the hi-score screen as one of two pages, local or global, and layout rebuilds every child
 * from three fields: global, globalScores and message. Prev and Next switch pages, Upload sends
 * unsynced local scores, and Refresh fetches the global table. Both network actions call exchange
 * on a new thread. They then go back to the UI thread to update the fields and call layout, so the
 * fields and the tree change only there.
 */
package com.quavevel.android.gameengine.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.HiScores;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The hi-score screen: the local table, with Upload for the scores the score server does not
 * have yet, and the global table that Refresh fetches from the server. The network work runs
 * off the main thread and its outcome shows on the screen.
 */
public class ScoresRoot extends TreeRoot {

	/**
	 * The preference holding the score server's address; by default a server on this machine.
	 */
	public static final String SERVER_PREF = "sge-scoreServer";
	/**
	 * The fallback address, used by exchange only while the SERVER_PREF preference is unset.
	 */
	private static final String SERVER_DEF = "http://localhost:8642/scores";

	private static final int LINEBUT = 129;
	private static final int COL_BUT_FG = 0xFF333333;
	private static final int COL_BUT_BG = 0xFFEEEEEE;

	/**
	 * False shows the local page and true the global one; Prev is enabled only on the global page
	 * and Next only on the local page.
	 */
	private boolean global = false;
	// null until fetched
	private List<HiScores.Score> globalScores = null;
	// the outcome of the last upload or refresh
	private String message = null;

	/**
	 * Upload and Refresh share one position; layout adds only the one that belongs to the current
	 * page.
	 */
	private final ButtonNode uploadButton = new ButtonNode(new GEPoint(-98, 104), I18n.get("sge_but_upload"), COL_BUT_FG, COL_BUT_BG, 14, 92);
	private final ButtonNode refreshButton = new ButtonNode(new GEPoint(-98, 104), I18n.get("sge_but_refresh"), COL_BUT_FG, COL_BUT_BG, 14, 92);
	private final ButtonNode prevButton = new ButtonNode(new GEPoint(-98, LINEBUT), I18n.get("sge_but_prev"), COL_BUT_FG, COL_BUT_BG, 14, 62);
	private final ButtonNode nextButton = new ButtonNode(new GEPoint(-32, LINEBUT), I18n.get("sge_but_next"), COL_BUT_FG, COL_BUT_BG, 14, 62);
	private final ButtonNode exitButton = new ButtonNode(new GEPoint(34, LINEBUT), I18n.get("sge_but_exit"), COL_BUT_FG, COL_BUT_BG, 14, 62);

	public ScoresRoot(Rendable bg) {
		setInteract(new BasicInteract(this));
		setBgRendable(bg);

		uploadButton.addActionListener(ev -> upload());
		refreshButton.addActionListener(ev -> refresh());
		prevButton.addActionListener(ev -> showPage(false));
		nextButton.addActionListener(ev -> showPage(true));
		exitButton.addActionListener(ev -> Game.inst().setTitleRoot());
		layout();
	}

	/**
	 * Clears message so the outcome of an upload or refresh does not stay on screen after the page
	 * changes.
	 */
	private void showPage(boolean global) {
		this.global = global;
		message = null;
		layout();
	}

	/**
	 * Copies the references, not the entries, so setting synced on an element changes the entry
	 * held by HiScores itself.
	 */
	private static List<HiScores.Score> localScores() {
		List<HiScores.Score> scores = new ArrayList<>();
		for (int i = 0; i < HiScores.inst().size(); i++) {
			scores.add(HiScores.inst().get(i));
		}
		return scores;
	}

	private void layout() {
		clearChildren();
		addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000, 0));
		addChild(new TextNode(new GEPoint(-100, -78), I18n.get("sge_lab_hiScores") + " - "
				+ I18n.get(global ? "sge_lab_global" : "sge_lab_local"), Color.WHITE, 16));

		List<HiScores.Score> scores = global ? globalScores : localScores();
		if (scores == null || scores.isEmpty()) {
			// Null means the global table was never fetched, so the text invites a Refresh; an
			// empty list gets the "no hi-scores" text instead.
			String none = scores == null ? "sge_lab_refreshTo" : "sge_lab_noHiScores";
			addChild(new TextNode(new GEPoint(-95, -48), I18n.get(none), Color.WHITE, 10));
		} else {
			addRow(-62, I18n.get("sge_lab_name"), I18n.get("sge_lab_score"), I18n.get("sge_lab_level"), 0xFFDDDDDD);
			for (int i = 0; i < scores.size(); i++) {
				HiScores.Score s = scores.get(i);
				// Rows are 12 units apart below the header at -62: index 0 sits at -48 and index 9
				// at 60, above the hint line at 80.
				addRow(-48 + i * 12, s.name, Integer.toString(s.score), Integer.toString(s.level), Color.WHITE);
			}
		}

		boolean unsynced = HiScores.inst().isUnsyncedAvailable();
		String hint = message;
		// A message from the last action takes precedence; otherwise the upload hint appears only
		// on the local page while some score is unsynced.
		if (hint == null && !global && unsynced) {
			hint = I18n.get("sge_lab_uploadScores");
		}
		if (hint != null) {
			addChild(new TextNode(new GEPoint(-95, 80), hint, Color.WHITE, 9));
		}

		if (global) {
			addChild(refreshButton);
		} else {
			uploadButton.setEnabled(unsynced);
			addChild(uploadButton);
		}
		prevButton.setEnabled(global);
		nextButton.setEnabled(!global);
		addChild(prevButton);
		addChild(nextButton);
		addChild(exitButton);
	}

	private void addRow(int y, String name, String score, String level, int colour) {
		addChild(new TextNode(new GEPoint(-95, y), name, colour, 10));
		addChild(new TextNode(new GEPoint(20, y), score, colour, 10));
		addChild(new TextNode(new GEPoint(70, y), level, colour, 10));
	}

	/**
	 * Sends the scores the server does not have; once it has them they are marked synced.
	 */
	private void upload() {
		// These are the same Score objects as in the table, so the success path marks exactly the
		// entries that were sent.
		final List<HiScores.Score> sent = new ArrayList<>();
		final StringBuilder body = new StringBuilder();
		for (HiScores.Score s : localScores()) {
			if (!s.synced) {
				sent.add(s);
				body.append(s.name).append('\t').append(s.score).append('\t').append(s.level).append('\n');
			}
		}
		// Disabled while the request runs so the same scores cannot be sent twice; the next layout
		// enables it again only if scores are still unsynced.
		uploadButton.setEnabled(false);
		// The network call runs off the main thread, where Android refuses network access.
		new Thread(() -> {
			final boolean ok = exchange(body.toString()) != null;
			Game.getActivity().runOnUiThread(() -> {
				if (ok) {
					for (HiScores.Score s : sent) {
						s.synced = true;
					}
					// Saving writes the new synced flags to the file; after a failure nothing is
					// saved and the scores stay unsynced.
					HiScores.inst().save();
				}
				message = I18n.get(ok ? "sge_lab_syncd" : "sge_lab_serverError");
				layout();
			});
		}).start();
	}

	private void refresh() {
		new Thread(() -> {
			final List<HiScores.Score> fetched = exchange(null);
			Game.getActivity().runOnUiThread(() -> {
				// A failed refresh keeps any earlier fetched list and only shows the error
				// message.
				if (fetched != null) {
					globalScores = fetched;
				}
				message = I18n.get(fetched != null ? "sge_lab_retrieved" : "sge_lab_serverError");
				layout();
			});
		}).start();
	}

	/**
	 * Posts body to the score server, or asks it (GET) when body is null, and returns the best
	 * scores it answers with, or null when it can't be reached. Both ways a score is a line
	 * "name TAB score TAB level".
	 */
	private static List<HiScores.Score> exchange(String body) {
		try {
			URL url = new URL(Game.inst().getSharedPref(SERVER_PREF, SERVER_DEF));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			// With output enabled, HttpURLConnection sends a POST; without a body it stays a GET.
			if (body != null) {
				con.setDoOutput(true);
				try (OutputStream out = con.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			List<HiScores.Score> scores = new ArrayList<>();
			// getInputStream throws on an error status, and that exception is caught below, so the
			// result is null.
			try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					// "ann\t120\t3" gives name ann, score 120 and level 3. A short line or a
					// non-number throws, and the whole exchange returns null.
					String[] f = line.split("\t");
					HiScores.Score s = HiScores.inst().new Score();
					s.name = f[0];
					s.score = Integer.parseInt(f[1]);
					s.level = Integer.parseInt(f[2]);
					scores.add(s);
				}
			}
			// For an upload, only the non-null result counts; an empty reply still means success.
			return scores;
		} catch (Exception e) {
			return null;
		}
	}
}
