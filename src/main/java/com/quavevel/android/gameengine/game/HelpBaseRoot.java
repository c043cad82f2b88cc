package com.quavevel.android.gameengine.game;

import android.graphics.Color;

import com.quavevel.android.gameengine.Game;
import com.quavevel.android.gameengine.game.rend.Rendable;
import com.quavevel.android.gameengine.game.tree.BoxNode;
import com.quavevel.android.gameengine.game.tree.ButtonNode;
import com.quavevel.android.gameengine.game.tree.TextNode;
import com.quavevel.android.gameengine.game.tree.TreeRoot;
import com.quavevel.android.gameengine.user.BasicInteract;
import com.quavevel.android.gameengine.util.ButtonEvent;
import com.quavevel.android.gameengine.util.ButtonListener;
import com.quavevel.android.gameengine.util.GEPoint;
import com.quavevel.android.gameengine.util.I18n;

/**
 * The help screen: page n shows the texts help_n_1 to help_n_17 on the lines LINE, and the about
 * page follows the last help page. Prev and Next turn the pages, Exit goes back to the title.
 */
public class HelpBaseRoot extends TreeRoot {

	/**
	 * The y of each of the 17 lines of a page.
	 */
	protected static final int[] LINE = { -66, -55, -44, -33, -22, -11, 0, 11, 22, 33, 44, 55, 66,
			77, 88, 99, 110 };

	private static final int LINEBUT = 129;
	private static final int COL_BUT_FG = 0xFF333333;
	private static final int COL_BUT_BG = 0xFFEEEEEE;

	// the number of help pages; the about page is page helpPages
	private final int helpPages;
	private int page = 0;

	private final ButtonNode prevButton = new ButtonNode(new GEPoint(-98, LINEBUT), I18n.get("sge_but_prev"), COL_BUT_FG, COL_BUT_BG, 14, 62);
	private final ButtonNode nextButton = new ButtonNode(new GEPoint(-32, LINEBUT), I18n.get("sge_but_next"), COL_BUT_FG, COL_BUT_BG, 14, 62);
	private final ButtonNode exitButton = new ButtonNode(new GEPoint(34, LINEBUT), I18n.get("sge_but_exit"), COL_BUT_FG, COL_BUT_BG, 14, 62);

	public HelpBaseRoot(Rendable bg) {
		setInteract(new BasicInteract(this));
		setBgRendable(bg);

		int pages = 0;
		while (I18n.get("help_" + (pages + 1) + "_1") != null) {
			pages++;
		}
		helpPages = pages;

		prevButton.addActionListener(new PageListener(-1));
		nextButton.addActionListener(new PageListener(1));
		exitButton.addActionListener(ev -> Game.inst().setTitleRoot());
		layout();
	}

	private void layout() {
		clearChildren();
		addChild(new BoxNode(new GEPoint(-100, -100), 200, 27, 0x22000000, 0));
		if (page < helpPages) {
			addChild(new TextNode(new GEPoint(-100, -78), I18n.get("app_name"), Color.WHITE, 20));
			for (int i = 0; i < LINE.length; i++) {
				String line = I18n.get("help_" + (page + 1) + "_" + (i + 1));
				if (line != null) {
					addChild(new TextNode(new GEPoint(-99, LINE[i]), line, Color.WHITE, 9));
				}
			}
		} else {
			drawAbout();
		}
		prevButton.setEnabled(page > 0);
		nextButton.setEnabled(page < helpPages);
		addChild(prevButton);
		addChild(nextButton);
		addChild(exitButton);
	}

	/**
	 * The about page: its heading, the app's name and its version.
	 */
	public void drawAbout() {
		addChild(new TextNode(new GEPoint(-100, -78), I18n.get("sge_lab_about"), Color.WHITE, 20));
		addChild(new TextNode(new GEPoint(-99, LINE[1]), I18n.get("app_name"), Color.WHITE, 16, true));
		addChild(new TextNode(new GEPoint(-99, LINE[3]), "v" + Game.getActivity().getVersionName(), Color.WHITE, 9));
	}

	class PageListener implements ButtonListener {
		private final int step;

		PageListener(int step) {
			this.step = step;
		}

		@Override
		public void onPress(ButtonEvent ev) {
			page += step;
			layout();
		}
	}
}
