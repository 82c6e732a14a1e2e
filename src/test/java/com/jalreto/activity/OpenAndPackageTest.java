/*
 * Exercises opening an installed game from the main screen, uninstalling it, and the main screen's
 * handling of the package-removed and package-added broadcasts. Each test installs packages
 * through the Robolectric package manager shadow and starts the main screen. It then acts through
 * the operate buttons or by sending the broadcast itself, and checks what follows: the started
 * intents, the toast, the stored row state and the button labels. Files on disk, an OBB folder or
 * a downloaded APK, are created first and their deletion is used as the sign that the broadcast
 * was handled.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.GameDataManager;
import com.jalreto.data.GameItemCache;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Opening an installed game; uninstall and the package added / removed broadcasts. */
public class OpenAndPackageTest extends StoreFixture {

	/**
	 * Neither package gets any other setup here, so only addLauncher decides whether one of them
	 * has a launch intent.
	 */
	private static final String RACER = "com.example.tvgame.racer";
	private static final String CHESS = "com.example.tvgame.chess";

	@Test
	public void openingTheSecondInstalledGameStartsItAndMovesItToTheFront() {
		// Both games get a launcher activity so that either can be opened; the initial order puts
		// RACER first and CHESS second.
		installPackage(RACER);
		installPackage(CHESS);
		addLauncher(RACER);
		addLauncher(CHESS);
		GameMainActivity activity = startMain();
		assertEquals(RACER, activity.items.get(0).getPackageName());
		assertEquals(CHESS, activity.items.get(1).getPackageName());

		waitFor(() -> activity.gameListView.getGallery().hasFocus());
		// A full down and up pair of the right key moves the gallery focus from index 0 to index
		// 1, so CHESS becomes the focused item that operate_one acts on.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		waitFor(() -> activity.focusIndex == 1);
		// Anything started while the screen came up is cleared, so the next started activity can
		// only be the launch from this click.
		shadowOf(app).clearNextStartedActivities();
		activity.findViewById(R.id.operate_one).performClick();

		Intent launch = shadowOf(app).getNextStartedActivity();
		// The launch intent targets the launcher activity that addLauncher registered, packageName
		// + ".Main", in a new task.
		assertEquals(new ComponentName(CHESS, CHESS + ".Main"), launch.getComponent());
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The open time must be written both to the store and to the in-memory GameItemCache
		// entry, and the two must agree.
		long openTime = GameMainActivity.getStore().findGameByPackageName(CHESS).getOpenTime();
		assertTrue(openTime > 0);
		assertEquals(openTime, GameItemCache.getInstance().getGameItem(CHESS).getOpenTime());
		// Opening re-sorts the list so CHESS moves ahead of RACER; focus follows it to index 0
		// instead of staying on the position it had.
		waitFor(() -> activity.focusIndex == 0);
		assertEquals(CHESS, activity.items.get(0).getPackageName());
		assertEquals(RACER, activity.items.get(1).getPackageName());
		assertEquals(CHESS, activity.focusItem.getPackageName());
	}

	@Test
	public void openingWithoutLaunchIntentShowsError() {
		// No addLauncher call here, so the package manager has no launch intent for CHESS and
		// opening has to fail.
		installPackage(CHESS);
		GameMainActivity activity = startMain();
		assertEquals(CHESS, activity.focusItem.getPackageName());
		shadowOf(app).clearNextStartedActivities();
		activity.findViewById(R.id.operate_one).performClick();
		assertEquals(app.getString(R.string.open_app_error), ShadowToast.getTextOfLatestToast());
		// A failed open must not start any activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void uninstallThenRemovedMarksRowUninstalledAndDeletesObb() {
		installPackage(CHESS);
		GameMainActivity activity = startMain();
		shadowOf(app).clearNextStartedActivities();
		// operate_two on an installed game asks the system to uninstall it with an ACTION_DELETE
		// intent for the package URI.
		activity.findViewById(R.id.operate_two).performClick();
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:" + CHESS), uninstall.getData());

		// The OBB folder is a sibling of the app's own OBB dir, named after the game's package,
		// with a data subfolder so it is not empty.
		File obb = new File(app.getObbDir().getParent(), CHESS);
		assertTrue(new File(obb, "data").mkdirs());
		// The package is removed from the shadow package manager before the broadcast, so any
		// installed-check made while handling it sees the game gone.
		shadowOf(app.getPackageManager()).removePackage(CHESS);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHESS)));
		// The OBB folder disappearing marks the broadcast as handled; the row state and the
		// buttons are checked only after that.
		waitFor(() -> !obb.exists());
		assertEquals(GameItem.STATE_UNINSTALL, GameMainActivity.getStore().findGameByPackageName(CHESS).getState());
		assertEquals("下载", ((Button) activity.findViewById(R.id.operate_one)).getText().toString());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.operate_two).getVisibility());
	}

	@Test
	public void addedMarksDownloadedRowInstalledAndDeletesApk() throws Exception {
		// An empty file is enough: the test checks only that the APK is deleted after the install,
		// not its contents.
		File apk = new File(app.getDownloadDir(), "racer.apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		GameItem row = new GameItem();
		row.setAppId(101);
		row.setPackageName(RACER);
		row.setState(GameItem.STATE_DOWNLOADED);
		row.setLocalPath(apk.getPath());
		GameDataManager store = GameMainActivity.getStore();
		// The row is saved before the main screen starts, so the screen shows RACER as downloaded
		// and offers the install label on operate_one.
		store.saveGameItem(row);
		GameMainActivity activity = startMain();
		assertEquals(RACER, activity.focusItem.getPackageName());
		assertEquals("安装", ((Button) activity.findViewById(R.id.operate_one)).getText().toString());

		installPackage(RACER);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + RACER)));
		// The downloaded APK being deleted shows the added broadcast was handled; the row must
		// then be STATE_INSTALL and both operate buttons relabelled.
		waitFor(() -> !apk.exists());
		assertEquals(GameItem.STATE_INSTALL, store.findGameByPackageName(RACER).getState());
		assertEquals("打开", ((Button) activity.findViewById(R.id.operate_one)).getText().toString());
		assertEquals("卸载", ((Button) activity.findViewById(R.id.operate_two)).getText().toString());
	}

	/** Gives the installed package a launcher activity, so it has a launch intent. */
	private void addLauncher(String packageName) {
		// The component name matches the one the first test expects in the launch intent.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity is added first, since the filter is attached to an activity the package
		// manager already knows.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}
}
