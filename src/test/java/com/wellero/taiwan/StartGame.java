/*
 * Runs the game once with the local GameServer, lets the main looper finish its posted work,
 * prints the window's view tree and saves a picture of it to target/screen.png. The server is
 * stopped in finally, even when building or drawing fails.
 */
package com.wellero.taiwan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game under Robolectric, its host here: README's start command runs it.
 * Not a test: the build's test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer(URI.create(Def.SERVER).getPort(), new File("stubs/gameserver/sample"));
		server.start();
		try {
			Natives game = Robolectric.buildActivity(Natives.class).setup().get();
			// Without idling, work posted to the main thread during setup would not have run
			// before the tree is read.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = game.getWindow().getDecorView();
			print(screen, "");
			// createBitmap throws if the window was not laid out to a nonzero size.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			// The target folder must already exist, or this throws.
			FileOutputStream out = new FileOutputStream("target/screen.png");
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("screen saved to target/screen.png");
		} finally {
			server.stop();
		}
	}

	private static void print(View view, String indent) {
		// Each level indents two more spaces; a view without an id prints no name.
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		String shown = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + view.getClass().getSimpleName() + id + ": " + shown
				+ " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
