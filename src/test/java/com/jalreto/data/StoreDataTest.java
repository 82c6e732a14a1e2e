/*
 * Exercises the game database through GameDataManager and image loading through ImageLoader, using
 * the app, server and waitFor inherited from StoreFixture. One test follows GameItem rows through
 * insert, update, re-insert and delete. Another rewrites the stored schema number and reopens the
 * database, expecting the upgrade to be logged and the rows kept. The third loads one served image
 * and one missing image and checks the callbacks in the order they arrive.
 */
package com.jalreto.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalreto.GameApp;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.util.Logger;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The xUtils stand-in through GameDataManager, GameApp's database and ImageLoader. */
public class StoreDataTest extends StoreFixture {

	@Test
	public void rowsAreFoundByStateAndDeletedWithTheirFiles() throws Exception {
		GameDataManager manager = app.getManager();
		File apk = new File(app.getFilesDir(), "a.apk");
		// The file must exist first, so that the later exists() check shows deleteGameItem removed
		// it.
		assertTrue(apk.createNewFile());
		GameItem first = item("com.example.a", GameItem.STATE_CANCEL, apk.getPath());
		manager.saveGameItem(first);
		int id = first.getId();
		first.setState(GameItem.STATE_DOWNLOADED);
		// The id is now set, so this save updates the same row instead of adding one.
		manager.saveGameItem(first);
		// A failed download saves its item again as a new row (ApkDownloadHandler resets the id).
		first.setId(0);
		manager.saveGameItem(first);
		manager.saveGameItem(item("com.example.b", GameItem.STATE_PAUSE, null));

		assertEquals(id, manager.findGameByPackageName("com.example.a").getId());
		assertEquals(2, manager.findGamesByPackageName("com.example.a").size());
		// Both rows of com.example.a are DOWNLOADED and count as completed, while the PAUSE row of
		// com.example.b does not, giving 2.
		assertEquals(2, manager.getCompletedGames().size());
		assertTrue(manager.deleteGameItem("com.example.a"));
		assertFalse(apk.exists());
		assertTrue(manager.findGamesByPackageName("com.example.a").isEmpty());
		assertTrue(manager.getCompletedGames().isEmpty());
		// Nothing is left to delete, so the second call reports false.
		assertFalse(manager.deleteGameItem("com.example.a"));
		assertEquals(GameItem.STATE_PAUSE, manager.findGameByPackageName("com.example.b").getState());
	}

	@Test
	public void changedSchemaNumberReachesUpgradeListenerAndKeepsRows() throws Exception {
		app.getManager().saveGameItem(item("com.example.a", GameItem.STATE_DOWNLOADED, null));
		SQLiteDatabase file = SQLiteDatabase.openDatabase(new File(app.getFilesDir(), "gamedb").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The stored 2 differs from the app's version 1, as the expected log line shows, so
		// opening the file again must report an upgrade.
		file.setVersion(2);
		file.close();
		// A later start: GameApp opens the file again.
		Field db = GameApp.class.getDeclaredField("db");
		db.setAccessible(true);
		db.set(app, null);
		// Debug logging is on only around getDb, so the upgrade message reaches ShadowLog, and the
		// old setting comes back even if opening fails.
		boolean debug = Logger.debug;
		Logger.debug = true;
		try {
			app.getDb();
		} finally {
			Logger.debug = debug;
		}
		assertTrue(ShadowLog.getLogsForTag(Logger.TAG).stream()
				.anyMatch(log -> log.msg.endsWith("old = 2  ---------  newVersion = 1")));
		assertEquals(1, app.getManager().getCompletedGames().size());
	}

	@Test
	public void imageLoaderShowsServedImageAndReportsMissingOne() {
		// Images are served under /files/ on the same server whose API base ends in /gameapi/1.0.
		String files = server.baseUrl().replace("/gameapi/1.0", "/files/");
		List<Object> results = new ArrayList<Object>();
		ImageLoadListener listener = new ImageLoadListener() {
			@Override
			public void onLoadCompleted(View target, Bitmap bitmap) {
				results.add(bitmap);
			}

			@Override
			public void onLoadFailed() {
				results.add("failed");
			}
		};
		ImageView view = new ImageView(app);
		ImageLoader.getInstance().display(files + "icon_1.png", view, listener);
		waitFor(() -> results.size() == 1);
		assertEquals(64, ((Bitmap) results.get(0)).getWidth());
		// No icon_99.png is served, so this load must end in onLoadFailed.
		ImageLoader.getInstance().display(files + "icon_99.png", view, listener);
		waitFor(() -> results.size() == 2);
		assertEquals("failed", results.get(1));
	}

	private static GameItem item(String packageName, int state, String localPath) {
		GameItem item = new GameItem();
		item.setPackageName(packageName);
		item.setState(state);
		item.setLocalPath(localPath);
		return item;
	}
}
