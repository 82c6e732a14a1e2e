/*
 * Drives GameMainActivity with DPAD and ENTER key events and checks the page counter, the details
 * panel, the two operate buttons and where focus lies. It also fakes network loss and return
 * through connectivity broadcasts, holding the app's background thread on a latch so the loading
 * tips can be caught while they are shown. A reload that brings a different category replaces the
 * list, while an empty one keeps the old list. Each key press is a down and an up event followed
 * by running the main looper.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalreto.PreferenceStore;
import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.widget.Gallery;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** DPAD keys on the gallery and its details panel; the list reloaded on network back. */
// At 540dp Robolectric's text heights leave the panel's buttons 0 px high, and those take no focus.
@Config(qualifiers = "w960dp-h720dp-land")
public class BrowseTest extends StoreFixture {

	/**
	 * Installed in the first test, so the list puts it first and its buttons read open and
	 * uninstall.
	 */
	private static final String CHESS = "com.example.tvgame.chess";

	@Test
	public void dpadMovesSelectionPanelAndFocus() {
		installPackage(CHESS);
		// A MAIN/LAUNCHER activity gives the package a launch intent, without which opening the
		// game would not start any activity.
		ComponentName main = new ComponentName(CHESS, CHESS + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		GameMainActivity activity = startMain();
		View one = activity.findViewById(R.id.operate_one);
		View two = activity.findViewById(R.id.operate_two);

		// RIGHT moves from the first game to the second, so the page counter reads "2" plus "/5".
		key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("2/5", text(activity, R.id.game_page_index) + text(activity, R.id.game_page_total));
		// The panel string joins name, category, size, language, download count, version,
		// description and the operate_one label with nothing between them; the count is the served
		// 5230 plus however many downloads the server has recorded for app 101.
		assertEquals("星际飞车 |   赛车   |   0.6K   |   中文   |   " + (5230 + server.downloadCount(101)) + "次下载   |   V1.0"
				+ "游戏简介：在星际赛道上驾驶飞车冲刺。下载", panel(activity));
		// This game is not installed, so the second button is hidden but keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, two.getVisibility());

		key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals("1/5", text(activity, R.id.game_page_index) + text(activity, R.id.game_page_total));
		assertEquals("象棋大师", text(activity, R.id.game_name));
		// The installed game's two labels, open then uninstall, read together with nothing between
		// them.
		assertEquals("打开卸载", text(activity, R.id.operate_one) + text(activity, R.id.operate_two));
		assertEquals(View.VISIBLE, two.getVisibility());

		// DOWN moves focus from the gallery into the details panel, landing on operate_one.
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(one.isFocused());
		key(activity, KeyEvent.KEYCODE_DPAD_UP);
		// Focus goes back to the gallery's first child only after posted work runs, hence a wait
		// instead of a single assert.
		waitFor(() -> activity.gameListView.getGallery().getChildAt(0).isFocused());

		// ENTER on the installed game and a click on its operate_one both open it.
		key(activity, KeyEvent.KEYCODE_ENTER);
		// assertLaunched takes the started intent off the shadow's queue, so the second check
		// below sees only the click's intent.
		assertLaunched(activity);
		// Focus returned to the gallery after ENTER; DOWN brings it back to the panel before the
		// button is clicked.
		key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
		one.performClick();
		assertLaunched(activity);
	}

	@Test
	public void networkBackReloadsListOnlyWhileConnected() {
		GameMainActivity activity = startMain();
		View tips = activity.findViewById(R.id.loading_tips);
		GameItem first = activity.items.get(0);
		// Marks an item the server's data would overwrite, so any reload while offline would show
		// here.
		first.setShortDesc("old");
		// Every NetworkInfo the connectivity service reports is marked disconnected before the
		// broadcast is sent.
		NetworkInfo[] networks = app.getSystemService(ConnectivityManager.class).getAllNetworkInfo();
		for (NetworkInfo info : networks) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle(activity);
		// Offline, the broadcast neither shows the loading tips nor reloads.
		assertEquals(View.INVISIBLE, tips.getVisibility());
		assertEquals("old", first.getShortDesc());

		for (NetworkInfo info : networks) {
			shadowOf(info).setConnectionStatus(NetworkInfo.State.CONNECTED);
		}
		// The reload brings a changed list: the other category's single game.
		activity.gameListView.setSelection(3);
		// Category 12 is served as a single game, so a completed reload shrinks the list from five
		// items to one.
		PreferenceStore.getInstance().sortId = 12;
		// Queued before the broadcast, the blocking task delays the reload so the tips can be seen
		// while it is pending.
		CountDownLatch hold = holdBackground(activity);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// idle() runs the broadcast receiver on the main looper without letting the held
		// background work finish.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tips.getVisibility());
		// Releasing the latch lets the queued reload run; the tips hide once it completes.
		hold.countDown();
		waitFor(() -> tips.getVisibility() == View.INVISIBLE);
		Gallery gallery = activity.gameListView.getGallery();
		assertEquals(1, activity.items.size());
		// The gallery was rebuilt to a single child rather than keeping the five earlier views.
		assertEquals(1, gallery.getChildCount());
		assertEquals("功夫传奇", ((TextView) gallery.getChildAt(0).findViewById(R.id.name)).getText().toString());
		settle(activity);
		// After settling, the new child is drawn fully opaque.
		assertEquals(1f, gallery.getChildAt(0).getAlpha(), 0f);

		// An empty reload keeps the list and hides the tips again.
		PreferenceStore.getInstance().sortId = 13;
		// Same hold as above, now for category 13, which comes back empty.
		hold = holdBackground(activity);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, tips.getVisibility());
		hold.countDown();
		waitFor(() -> tips.getVisibility() == View.INVISIBLE);
		// The single game from the previous reload is still there.
		assertEquals(1, activity.items.size());
	}

	/** Keeps the background thread busy until the latch is released. */
	private static CountDownLatch holdBackground(GameMainActivity activity) {
		// The latch has count 1, so one countDown() by the caller releases the waiting task.
		CountDownLatch hold = new CountDownLatch(1);
		activity.runInBackground(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag instead of dropping it, and the task then ends.
				Thread.currentThread().interrupt();
			}
		});
		return hold;
	}

	private void assertLaunched(GameMainActivity activity) {
		// Throws a NullPointerException here if no activity was started.
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(CHESS, launch.getComponent().getPackageName());
		// The launch intent must carry FLAG_ACTIVITY_NEW_TASK.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		settle(activity);
	}

	/**
	 * Sends the key as the down and up pair a real press gives, then runs the main looper so
	 * handlers posted by the key have run before the caller checks anything.
	 */
	static void key(GameMainActivity activity, int code) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(GameMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the panel's texts in a fixed order with nothing between them, which is the form the
	 * expected string above is written in.
	 */
	private static String panel(GameMainActivity activity) {
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.game_name, R.id.game_classify, R.id.game_space, R.id.game_language,
				R.id.game_downloadtime, R.id.game_version, R.id.game_describe, R.id.operate_one }) {
			sb.append(text(activity, id));
		}
		return sb.toString();
	}
}
