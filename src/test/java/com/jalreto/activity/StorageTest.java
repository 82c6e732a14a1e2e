/*
 * Covers the storage screen, which lists the installed and downloaded games and reports the used
 * and free space. The tests set up the data it reads: StatFs figures for the storage roots,
 * installed packages whose APK path points to an empty file, and downloaded rows saved in the
 * store with their APK files. They then start the screen and wait for its list to fill, and check
 * the order, counts, space text, chart and the row buttons' intents and deletions. Rows are found
 * by package name through the adapter, because list children do not map one to one onto item
 * positions.
 */
package com.jalreto.activity;

import static com.jalreto.activity.GameListTest.assertOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.GameItemCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;

/** The storage screen's list, counts, space, chart, row buttons and icons. */
public class StorageTest extends StoreFixture {

	private static final String CHESS = "com.example.tvgame.chess";
	private static final String TANK = "com.example.tvgame.tank";
	private static final String BUBBLE = "com.example.tvgame.bubble";
	private static final String OCEAN = "com.example.tvgame.ocean";

	@Test
	public void listsInstalledAndDownloadedGamesBySizeWithSpaceAndChart() throws Exception {
		// 4 KB blocks: 1536 MB in all, 1024 MB free.
		for (File root : new File[] { Environment.getExternalStorageDirectory(), Environment.getRootDirectory() }) {
			// Registered for both the external storage and the root directory so the same figures
			// are returned whichever one the screen reads. With 4 KB blocks, 1536 × 256 blocks
			// make 1536 MB in total, and 1024 × 256 free blocks make 1024 MB free.
			ShadowStatFs.registerStats(root, 1536 * 256, 1024 * 256, 1024 * 256);
		}
		installGame(CHESS);
		installGame(TANK);
		downloaded(OCEAN, 1217);
		// The main screen is started once before the storage screen, with the fixture's data
		// loaded first.
		startMain();

		GameUninstallListActivtiy activity = startStorage();
		// The downloaded OCEAN comes first, then the installed apps, including this app's own
		// package, in the comparator's size order.
		assertEquals(List.of(OCEAN, CHESS, TANK, app.getPackageName()),
				activity.installedApps.stream().map(GameItem::getPackageName).collect(Collectors.toList()));
		// Four games: CHESS, TANK, OCEAN and the app itself.
		assertEquals(app.getString(R.string.game_install_num_value, 4), text(activity, R.id.install_apknum_id));
		// Used space is total minus free: 1536 − 1024 = 512 MB, shown with two decimals.
		assertEquals("512.00 MB", text(activity, R.id.used_space_id));
		assertEquals("1024.00 MB", text(activity, R.id.rest_space_id));
		View chart = activity.findViewById(R.id.space_used_percent);
		// The chart's max is the total in MB and its progress the used MB, read from private
		// fields.
		assertEquals(1536, (int) field(chart, "max"));
		assertEquals(512, (int) field(chart, "progress"));
	}

	@Test
	public void sizeOrderIsDownloadsThenLargerFirst() {
		// The comparator is built with a null argument; the rule under test needs nothing from it.
		GameSizeComparator order = new GameSizeComparator(null);
		GameItem bigDownload = sized(GameItem.STATE_DOWNLOADED, 30);
		GameItem smallDownload = sized(GameItem.STATE_DOWNLOADED, 10);
		GameItem bigApp = sized(GameItem.STATE_INSTALL, 40);
		// Downloads come before installed apps, and within each group the larger size comes first.
		// So 30 comes before 10, the download of 10 comes before the installed 40, and 40 comes
		// before 20.
		assertOrder(order, bigDownload, smallDownload);
		assertOrder(order, smallDownload, bigApp);
		assertOrder(order, bigApp, sized(GameItem.STATE_INSTALL, 20));
	}

	private static GameItem sized(int state, int size) {
		GameItem item = new GameItem();
		item.setState(state);
		item.setApkByteSize(size);
		return item;
	}

	@Test
	public void rowsUninstallInstallAndDelete() throws Exception {
		installGame(CHESS);
		File apk = downloaded(OCEAN, 1217);
		GameUninstallListActivtiy activity = startStorage();
		// Three rows: CHESS, the downloaded OCEAN and the app's own entry.
		assertEquals(3, activity.installedApps.size());

		row(activity, CHESS).findViewById(R.id.game_uninstall).performClick();
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(Uri.parse("package:" + CHESS), uninstall.getData());
		// The package leaves the shadow package manager before the removed broadcast, as after a
		// real uninstall.
		shadowOf(app.getPackageManager()).removePackage(CHESS);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + CHESS)));
		// The list shrinks only once the broadcast is handled, so the test waits for it.
		waitFor(() -> activity.installedApps.size() == 2);
		assertEquals(app.getString(R.string.game_install_num_value, 2), text(activity, R.id.install_apknum_id));

		View ocean = row(activity, OCEAN);
		// A downloaded but not installed game has no uninstall button.
		assertEquals(View.GONE, ocean.findViewById(R.id.game_uninstall).getVisibility());
		ocean.findViewById(R.id.game_install).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// The install request opens the downloaded file with the package-archive MIME type.
		assertEquals("application/vnd.android.package-archive", install.getType());

		ocean.findViewById(R.id.game_delete).performClick();
		// Deleting takes effect immediately: the row, the store entry and the APK file are gone
		// without waiting.
		assertEquals(1, activity.installedApps.size());
		assertNull(GameMainActivity.getStore().findGameByPackageName(OCEAN));
		assertFalse(apk.exists());
		assertEquals(app.getString(R.string.game_install_num_value, 1), text(activity, R.id.install_apknum_id));
	}

	@Test
	public void iconsShowServedImageOrOwnIconOnFailure() throws Exception {
		installGame(CHESS);
		installGame(TANK);
		AdaptiveIconDrawable adaptive = new AdaptiveIconDrawable(new ColorDrawable(Color.BLUE), new ColorDrawable(Color.WHITE));
		// Both the badged and unbadged icon lookups return the adaptive icon, so TANK's icon is
		// adaptive whichever call the screen makes.
		shadowOf(app.getPackageManager()).setApplicationIcon(TANK, adaptive);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(TANK, adaptive);
		String files = server.baseUrl().replace("/gameapi/1.0", "/files/");
		// The URL is set on the cached item, so CHESS's icon load fails and falls back to the
		// item's own drawable.
		GameItemCache.getInstance().getGameItem(CHESS).setIconBigUrl(files + "missing.png");
		downloaded(BUBBLE, 560);
		GameItem row = GameMainActivity.getStore().findGameByPackageName(BUBBLE);
		// BUBBLE's row gets a served icon URL, saved so the storage screen reads it from the
		// store.
		row.setIconBigUrl(files + "icon_2.png");
		GameMainActivity.getStore().saveGameItem(row);
		GameUninstallListActivtiy activity = startStorage();

		ImageView bubble = (ImageView) row(activity, BUBBLE).findViewById(R.id.game_icon);
		ImageView chess = (ImageView) row(activity, CHESS).findViewById(R.id.game_icon);
		// Icons load asynchronously, so both image views are waited on before checking them.
		waitFor(() -> bubble.getDrawable() != null && chess.getDrawable() != null);
		Bitmap served = ((BitmapDrawable) bubble.getDrawable()).getBitmap();
		assertEquals(64, served.getWidth());
		// The served image is 64 pixels wide, and its colour at (10, 10) shows it is the served
		// image and not a fallback.
		assertEquals(Color.rgb(60, 160, 70), served.getPixel(10, 10));
		// The fallback is the very bitmap held by the cache entry, not a copy of it.
		assertSame(((BitmapDrawable) GameItemCache.getInstance().getGameItem(CHESS).getIconDrawable()).getBitmap(),
				((BitmapDrawable) chess.getDrawable()).getBitmap());
		// An adaptive icon, with no URL to load, is shown as it is.
		assertTrue(((ImageView) row(activity, TANK).findViewById(R.id.game_icon)).getDrawable() instanceof AdaptiveIconDrawable);
	}

	/** Installs the package with its APK file, as an installed app has. */
	private void installGame(String packageName) throws Exception {
		installPackage(packageName);
		File apk = new File(app.getCacheDir(), packageName + "-base.apk");
		new FileOutputStream(apk).close();
		// The package's public source dir is pointed at the empty file so the screen has an APK
		// path for the installed app.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(packageName).applicationInfo.publicSourceDir = apk.getPath();
	}

	/** Saves a downloaded (state 5) row with its APK file, as a finished download leaves it. */
	private File downloaded(String packageName, int size) throws Exception {
		File apk = new File(app.getDownloadDir(), packageName + ".apk");
		apk.getParentFile().mkdirs();
		new FileOutputStream(apk).close();
		GameItem row = new GameItem();
		row.setPackageName(packageName);
		row.setApkByteSize(size);
		row.setState(GameItem.STATE_DOWNLOADED);
		row.setLocalPath(apk.getPath());
		GameMainActivity.getStore().saveGameItem(row);
		return apk;
	}

	/** Starts the storage screen; the app itself is listed too, with its own icon. */
	private GameUninstallListActivtiy startStorage() {
		// The activity is built through its full setup, through resume, before the test waits for
		// its list.
		GameUninstallListActivtiy activity = Robolectric.buildActivity(GameUninstallListActivtiy.class).setup().get();
		// The list is filled asynchronously; at least one child must be laid out before rows can
		// be looked up.
		waitFor(() -> ((ListView) activity.findViewById(R.id.game_app_list_id)).getChildCount() > 0);
		return activity;
	}

	private static View row(GameUninstallListActivtiy activity, String packageName) {
		ListView list = (ListView) activity.findViewById(R.id.game_app_list_id);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Child i sits at adapter position first visible + i, so the item is read from the
			// adapter and not from the view.
			if (((GameItem) list.getItemAtPosition(list.getFirstVisiblePosition() + i)).getPackageName().equals(packageName)) {
				return row;
			}
		}
		// Fails the test when the package has no visible row.
		throw new AssertionError(packageName + " not shown");
	}

	private static String text(GameUninstallListActivtiy activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
