package com.quavevel.android.dicegame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quavevel.android.dicegame.game.tree.DiceNode;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would and plays the steps given in -Dsteps, separated by spaces:
 * "x,y" taps that point in game units (the shorter side spans -100 to 100), "die:N" taps a die
 * in play showing N, "back" presses Back, "menu:Title" picks that item of the action bar's menu,
 * "wait:ms" lets that much time pass, and "restart" closes the app (a game in play is saved)
 * and starts it again on the same files. After the start and after each step the game runs for
 * a second of simulated time and the whole window is written to target/screens/NN.png.
 * Run: mvn test -Dtest=Launcher -Dsteps="-52,52"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	private final File dir = new File("target/screens");
	private int shot = 0;

	@Test
	public void play() throws Exception {
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			old.delete();
		}
		Player player = new Player();
		player.idle(1000);
		screenshot(player, "start");
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			if (step.isEmpty()) {
				continue;
			}
			if (step.equals("back")) {
				player.back();
			} else if (step.equals("restart")) {
				player.restart();
			} else if (step.startsWith("menu:")) {
				if (!player.menu(step.substring(5))) {
					System.out.println("no menu item " + step.substring(5));
				}
			} else if (step.startsWith("wait:")) {
				player.idle(Long.parseLong(step.substring(5)));
			} else if (step.startsWith("die:")) {
				player.tap(player.die(Integer.parseInt(step.substring(4))));
			} else {
				String[] xy = step.split(",");
				player.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			player.idle(1000);
			screenshot(player, step);
		}
	}

	/** Writes the window to the next PNG and prints the screen and the dice in play. */
	private void screenshot(Player player, String step) throws Exception {
		View window = player.activity().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d.png", shot++));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder dice = new StringBuilder();
		if (player.root() instanceof com.quavevel.android.dicegame.game.GameRoot) {
			for (DiceNode d : player.dice()) {
				if (d.isEnabled() && !d.isChosen()) {
					dice.append(' ').append(d.getNumber());
				}
			}
		}
		System.out.println(file + " after " + step + ": " + player.root().getClass().getSimpleName()
				+ (dice.length() > 0 ? ", dice in play:" + dice : ""));
	}
}
