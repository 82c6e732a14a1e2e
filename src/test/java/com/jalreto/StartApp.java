/*
 * Runs the launcher screen once under Robolectric against a local StoreServer, at a 960 x 540 dp
 * landscape size with native graphics so views really draw. It points the app's "api" setting and
 * the version URL at the server, then waits until the screen has a focused item. Next it prints
 * the title, page counter, details panel, both button labels and every loaded game with its state,
 * and renders the decor view to a PNG. The server is stopped in all cases.
 */
package com.jalreto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalreto.activity.GameMainActivity;
import com.jalreto.assets.AppConfig;
import com.jalreto.bean.GameItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import storeapi.StoreServer;

/**
 * The start (README): Robolectric, the app's host here, creates GameApp and launches the launcher
 * screen against the store stand-in; prints what the screen shows and saves target/screen.png.
 * Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; the server serves what lies under target/store.
		StoreServer server = StoreServer.start(0, new File("target/store"));
		try {
			// The app's own "api" setting, stored before ApiUrls loads and reads it.
			AppConfig.getApiSettings().setValue(server.baseUrl());
			// The version URL is assigned directly rather than derived from the base URL.
			ApiUrls.latestVersionUrl = server.versionUrl();

			// setup() takes the activity through create, start and resume, so list loading has
			// begun when this returns.
			GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
			// This is the activity's own list object, read by reflection, so the loop further down
			// prints its contents as they stand after the waits.
			List<GameItem> items = StoreFixture.field(activity, "items");
			// A non-null focusItem shows the list arrived and the gallery picked an item; waitFor
			// gives up after ten seconds.
			StoreFixture.waitFor(() -> StoreFixture.field(activity, "focusItem") != null);
			// Advances the main looper one second of looper time so posted and delayed UI work,
			// such as animations, completes before anything is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// A condition that is already true makes waitFor run the looper for one more 10 ms
			// slice and return at once.
			StoreFixture.waitFor(() -> true);

			View root = activity.getWindow().getDecorView();
			// Page index and total are printed side by side, so an index of "1" and a total of
			// "/5" read as "1/5".
			System.out.println("title: " + text(root, R.id.game_title) + "  page " + text(root, R.id.game_page_index)
					+ text(root, R.id.game_page_total));
			for (int id : new int[] { R.id.game_name, R.id.game_classify, R.id.game_space, R.id.game_language,
					R.id.game_downloadtime, R.id.game_version, R.id.game_describe, R.id.game_operate }) {
				System.out.println("  " + activity.getResources().getResourceEntryName(id) + ": " + text(root, id));
			}
			System.out.println("buttons: [" + text(root, R.id.operate_one) + "] [" + text(root, R.id.operate_two) + "]");
			for (GameItem item : items) {
				System.out.println("game: " + item.getName() + " (state " + item.getState() + ")");
			}

			// The bitmap takes the decor view's laid-out size, which follows from the
			// w960dp-h540dp qualifiers and the screen density.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved to target/screen.png");
		} finally {
			// Runs even when a wait times out, so the server's port does not stay held.
			server.stop();
		}
	}

	/**
	 * Gives an empty string when the id is missing from the view tree or the view found is not a
	 * TextView, so one absent widget does not abort the printout.
	 */
	private static String text(View root, int id) {
		View view = root.findViewById(id);
		return view instanceof TextView ? ((TextView) view).getText().toString() : "";
	}
}
