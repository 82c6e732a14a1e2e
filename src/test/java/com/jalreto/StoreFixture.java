/*
 * Base class for the app's Robolectric tests. Before each test it starts the local StoreServer if
 * needed and nulls the app's static singletons and the activity stack by reflection, so no test
 * sees state from an earlier one. It then aims the app's "api" setting and ApiUrls at the server
 * and fakes 2048 MB of free storage. Tests use waitFor and settle, which alternate running the
 * main looper with real sleeps so that background threads and main-thread posts both make
 * progress, and use field to read private state.
 */
package com.jalreto;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;

import com.jalreto.activity.AbstractActivity;
import com.jalreto.activity.GameMainActivity;
import com.jalreto.assets.AppConfig;
import com.jalreto.data.DownloadQueue;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import storeapi.StoreServer;

/**
 * Test helper: the store stand-in on loopback, the app pointed at it through its "api" setting,
 * the app's own singletons cleared between tests, and waiting that runs the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreFixture {

	/**
	 * Started on the first setUp and reused by every later test; nothing here stops it.
	 */
	protected static StoreServer server;

	/**
	 * The Robolectric application of the current test, set in each setUp.
	 */
	protected GameApp app;

	@Before
	public final void setUpStore() throws Exception {
		// Only the first test pays for starting the server; later tests find it already set.
		if (server == null) {
			server = StoreServer.start(0, new File("target/store"));
		}
		// Each entry is "class.field" for a static field; nulling it makes the next use in the app
		// start from nothing rather than from a previous test's object.
		for (String name : new String[] { "com.jalreto.PreferenceStore.instance", "com.jalreto.data.DownloadQueue.instance",
				"com.jalreto.data.DownloadQueue.httpHandler", "com.jalreto.data.GameDownloadController.instance",
				"com.jalreto.data.GameItemCache.instance", "com.jalreto.data.ImageLoader.instance" }) {
			// Splits at the last dot, e.g. "com.jalreto.data.DownloadQueue.httpHandler" gives
			// class "com.jalreto.data.DownloadQueue" and field "httpHandler".
			int dot = name.lastIndexOf('.');
			Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
			field.setAccessible(true);
			// For a static field the target argument is ignored, so the first null is allowed; the
			// second null is the new value.
			field.set(null, null);
		}
		// currentItem is public, so no reflection is needed to reset it.
		DownloadQueue.currentItem = null;
		// The stack is emptied in place rather than replaced, because the field holds the only
		// reference the activity classes use.
		Field stack = Class.forName("com.jalreto.activity.AbstractActivity").getDeclaredField("activityStack");
		stack.setAccessible(true);
		((Stack<?>) stack.get(null)).clear();

		app = (GameApp) RuntimeEnvironment.getApplication();
		// The base URL is written to the app's setting and then read back from it, so ApiUrls
		// receives the value in the form the setting returns.
		AppConfig.getApiSettings().setValue(server.baseUrl());
		ApiUrls.setBaseUrl(AppConfig.getApiSettings().getValue());
		ApiUrls.latestVersionUrl = server.versionUrl();
		// A generous default; a test that wants a lack_of_space dialog lowers it again after
		// setUp.
		setFreeSpaceMb(2048);
		// Shared storage for the OBB folders (getObbDir is null without it).
		ShadowEnvironment.addExternalDir("sdcard");
	}

	protected static void setFreeSpaceMb(long mb) {
		// Converts megabytes to blocks of ShadowStatFs.BLOCK_SIZE: with 4096-byte blocks, 2048 MB
		// gives 2048 * 1048576 / 4096 = 524288 blocks.
		int blocks = (int) (mb * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
		// Total size is four times the free size, and free and available blocks are equal; the
		// same numbers are registered for external storage and the root directory.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 4, blocks, blocks);
		ShadowStatFs.registerStats(Environment.getRootDirectory(), blocks * 4, blocks, blocks);
	}

	/**
	 * Registers a package at versionName "1.0" with the shadow package manager, so the app treats
	 * that game as installed.
	 */
	protected void installPackage(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		shadowOf(app.getPackageManager()).installPackage(info);
		// Icons of the app's era: bitmaps (SDK 35's default icon is adaptive).
		BitmapDrawable icon = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Both the normal and the unbadged icon are set, so either lookup returns the 8 x 8 bitmap
		// that ImagesTest checks for.
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, icon);
		shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(packageName, icon);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock time, while the looper below is advanced in its own time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper runs before each check, so main-thread results posted by background
			// threads are applied before the condition is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that holds on the last pass still
			// succeeds.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				// The real sleep gives the app's background threads, which the looper does not
				// drive, time to run.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure instead of being swallowed.
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the app's background tasks queued so far ran, then runs the main looper 200 ms on. */
	protected static void settle(AbstractActivity activity) {
		AtomicBoolean done = new AtomicBoolean();
		// The marker task only sets a flag; seeing the flag set is what tells the wait it has run.
		activity.runInBackground(() -> done.set(true));
		waitFor(done::get);
		// The extra 200 ms lets results the background work posted to the main thread, including
		// short delayed ones, be applied.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Starts the launcher screen and waits until the gallery shows the list. */
	protected GameMainActivity startMain() {
		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		GameMainActivity activity = controller.get();
		// adapter shows the list was bound and focusItem that the gallery has a selection; both
		// are read by reflection since they are not public here.
		waitFor(() -> field(activity, "adapter") != null && field(activity, "focusItem") != null);
		return activity;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		try {
			Class<?> type = target.getClass();
			while (true) {
				try {
					Field field = type.getDeclaredField(name);
					field.setAccessible(true);
					return (T) field.get(target);
				} catch (NoSuchFieldException e) {
					type = type.getSuperclass();
					if (type == null) {
						// Reaching Object's superclass (null) means no class declares the name;
						// the original NoSuchFieldException is rethrown.
						throw e;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// Reflection failures become AssertionErrors, so tests fail without declaring checked
			// exceptions.
			throw new AssertionError(e);
		}
	}
}
