/*
 * Runs downloads and analytics through GameMainActivity against the local StoreServer. Clicking
 * operate_one on a game that is not installed queues it at once, with no dialog because of the
 * default free space; the test then waits until both the stored row and the queue show the
 * download is done, and checks the saved file, its stored path and the installer intent. Other
 * tests feed in an unreadable APK, a row stored as already downloaded, and the StatsAgent's
 * recorded pages and events. The static helpers here are reused by other tests in this package.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.DownloadQueue;
import com.talmetec.agent.StatsAgent;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Download a game, install or delete a downloaded one, analytics. */
public class DownloadTest extends StoreFixture {

	/**
	 * The game whose served app id is 101 and whose version id is "1001", going by the assertions
	 * below.
	 */
	static final String RACER = "com.example.tvgame.racer";

	@Test
	public void operateOneDownloadsSavesAndStartsInstaller() throws Exception {
		GameMainActivity activity = startMain();
		// Read first, because the server's counter persists across the tests that share it.
		int count = server.downloadCount(101);
		GameItem racer = select(activity, RACER);
		click(activity, R.id.operate_one);
		// No lack_of_space dialog opens, since setUp reported 2048 MB free.
		assertNull(ShadowDialog.getLatestDialog());
		// The item is taken as the current download synchronously, inside the click.
		assertSame(racer, DownloadQueue.currentItem);
		assertEquals(GameItem.STATE_DOWNLOADING, racer.getState());

		// Both conditions are needed: the row turns downloaded before the queue lets go of its
		// current item.
		waitFor(() -> stored(RACER) == GameItem.STATE_DOWNLOADED && DownloadQueue.currentItem == null);
		// The saved name is the 32-digit MD5 hex of the APK's file name plus ".apk".
		File file = new File(app.getDownloadDir(), md5("com.example.tvgame.racer.apk") + ".apk");
		assertArrayEquals(served("com.example.tvgame.racer.apk"), Files.readAllBytes(file.toPath()));
		// The saved file must not be writable by other users.
		assertFalse(Files.getPosixFilePermissions(file.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
		assertEquals(file.getAbsolutePath(), GameMainActivity.getStore().findGameByPackageName(RACER).getLocalPath());
		assertInstaller(file);
		// The server counts the download on its own schedule, so the count is awaited rather than
		// asserted.
		waitFor(() -> server.downloadCount(101) == count + 1);
	}

	@Test
	public void unreadableApkFailsAndFreesTheQueue() throws Exception {
		File broken = new File("target/store/broken-test.apk");
		// Written under target/store, which the server serves below /files/.
		Files.write(broken.toPath(), "not an apk".getBytes("UTF-8"));
		try {
			GameMainActivity activity = startMain();
			GameItem racer = select(activity, RACER);
			racer.setApkUrl(server.baseUrl().replace("/gameapi/1.0", "/files/broken-test.apk"));
			click(activity, R.id.operate_one);
			// Bytes that are not an APK turn the item to the failure state and free the queue for
			// the next download.
			waitFor(() -> racer.getState() == GameItem.STATE_FAILURE && DownloadQueue.currentItem == null);
			assertEquals(GameItem.STATE_FAILURE, stored(RACER));
		} finally {
			// Deleted even when the test fails, so the served directory holds only the fixture
			// files.
			broken.delete();
		}
	}

	@Test
	public void downloadedGameInstallsOrIsDeletedWithItsFile() throws Exception {
		// A copy of the served APK under a plain name, so the deletion check concerns this file
		// and no name derived by the app.
		File apk = new File(app.getDownloadDir(), "bubble.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), served("com.example.tvgame.bubble.apk"));
		GameItem saved = new GameItem();
		saved.setAppId(102);
		saved.setPackageName("com.example.tvgame.bubble");
		saved.setState(GameItem.STATE_DOWNLOADED);
		saved.setLocalPath(apk.getAbsolutePath());
		// Stored before the activity starts, so the loaded list already shows this game as
		// downloaded.
		GameMainActivity.getStore().saveGameItem(saved);

		GameMainActivity activity = startMain();
		GameItem bubble = select(activity, "com.example.tvgame.bubble");
		assertEquals(GameItem.STATE_DOWNLOADED, bubble.getState());
		click(activity, R.id.operate_one);
		assertInstaller(apk);

		// On a downloaded game, operate_two removes both the stored row and the file, and resets
		// the item to STATE_NONE.
		click(activity, R.id.operate_two);
		assertNull(GameMainActivity.getStore().findGameByPackageName("com.example.tvgame.bubble"));
		assertFalse(apk.exists());
		assertEquals(GameItem.STATE_NONE, bubble.getState());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void screenDownloadAndOpenAreRecorded() throws Exception {
		// The agent lives in a static field, so its lists hold entries from earlier tests and are
		// cleared before use.
		java.lang.reflect.Field agentField = StatsAgent.class.getDeclaredField("agent");
		agentField.setAccessible(true);
		Object pages = field(agentField.get(null), "pages");
		Object events = field(agentField.get(null), "events");
		List<String> open = field(pages, "open");
		List<String> visited = field(pages, "visited");
		List<String> ids = field(events, "ids");
		List<Map<String, String>> attributes = field(events, "attributes");
		for (List<?> list : Arrays.asList(open, visited, ids, attributes)) {
			list.clear();
		}
		installPackage("com.example.tvgame.chess");
		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		GameMainActivity activity = controller.get();
		// adapter and focusItem are read directly here because this test sits in the activity's
		// package.
		waitFor(() -> activity.adapter != null && activity.focusItem != null);
		// Exactly one page was opened by the time the list shows.
		assertEquals(Collections.singletonList("RemoteMainPage"), open);

		GameItem racer = select(activity, RACER);
		click(activity, R.id.operate_one);
		select(activity, "com.example.tvgame.chess");
		click(activity, R.id.operate_one);
		// One download event then one open event, in click order; the chess game is installed, so
		// operate_one opens it.
		assertEquals(Arrays.asList("down", "open"), ids);
		assertEquals("星际飞车", attributes.get(0).get("gameName"));
		assertEquals("1001", attributes.get(0).get("gameVid"));
		assertEquals("象棋大师", attributes.get(1).get("gameName"));

		controller.pause();
		// The page counts as visited only once the activity pauses.
		assertEquals(Collections.singletonList("RemoteMainPage"), visited);
		// Lets the racer download finish so it does not carry into the next test.
		waitFor(() -> racer.getState() == GameItem.STATE_DOWNLOADED && DownloadQueue.currentItem == null);
	}

	/** Selects the game in the gallery, as DPAD moves do, and returns it. */
	static GameItem select(GameMainActivity activity, String packageName) {
		// Scans the loaded list in order and selects the first item with that package name.
		for (int i = 0; i < activity.items.size(); i++) {
			if (activity.items.get(i).getPackageName().equals(packageName)) {
				activity.gameListView.setSelection(i);
				return activity.items.get(i);
			}
		}
		// The failure message is the package name that was not found.
		throw new AssertionError(packageName);
	}

	static void click(GameMainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** State of the stored row, or 0 when there is none. */
	static int stored(String packageName) {
		GameItem row = GameMainActivity.getStore().findGameByPackageName(packageName);
		// The 0 returned for a missing row is compared against the GameItem state constants by
		// callers.
		return row == null ? 0 : row.getState();
	}

	static byte[] served(String name) throws Exception {
		return Files.readAllBytes(new File("target/store", name).toPath());
	}

	static String md5(String text) throws Exception {
		// BigInteger with signum 1 keeps the digest positive, and %032x pads with leading zeros to
		// 32 hex digits.
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest));
	}

	static void assertInstaller(File apk) {
		// Takes the next started intent off the shadow's queue, so each install is checked once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The APK MIME type is what makes the system route a VIEW intent to the package installer.
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertEquals(Uri.fromFile(apk), intent.getData());
	}
}
