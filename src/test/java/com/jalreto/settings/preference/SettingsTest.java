/*
 * Checks the hidden settings screen that repeated left presses open from the main activity, and
 * checks that its preferences change global state. The first test counts presses until
 * SettingsPreferenceActivity is started, then reads the titles and summaries of the Development
 * and About groups. The second opens Development, toggles the debug checkbox and picks another
 * server, expecting Logger, DebugFlag, ApiUrls and AppConfig to follow. Global state that it
 * changes is restored in finally blocks, so other tests still reach the fixture server.
 */
package com.jalreto.settings.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jalreto.ApiUrls;
import com.jalreto.StoreFixture;
import com.jalreto.activity.GameMainActivity;
import com.jalreto.assets.AppConfig;
import com.jalreto.config.flags.DebugFlag;
import com.jalreto.util.Logger;
import com.jalreto.util.NetworkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The 30th DPAD_LEFT opens the hidden settings; debug flag and api base switch and persist. */
public class SettingsTest extends StoreFixture {

	@Test
	public void thirtiethLeftOpensSettingsWithDevelopmentAndAbout() {
		GameMainActivity activity = startMain();
		for (int i = 0; i < 29; i++) {
			left(activity);
		}
		// After 29 presses no activity has been started yet.
		assertNull(shadowOf(app).getNextStartedActivity());
		left(activity);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(SettingsPreferenceActivity.class.getName(), intent.getComponent().getClassName());
		// A 31st press must not start the settings again.
		left(activity);
		assertNull(shadowOf(app).getNextStartedActivity());
		settle(activity);

		PreferenceGroup root = build(intent).getPreferenceScreen();
		assertEquals(2, root.getPreferenceCount());
		assertRow("Development", "Logging and server options", root.getPreference(0));
		PreferenceGroup about = (PreferenceGroup) root.getPreference(1);
		assertRow("About", "Version and device information", about);
		assertRow("Version", "1.0", about.getPreference(0));
		assertRow("Channel", "tv_store", about.getPreference(1));
		// The expected address comes from NetworkUtils, so the test does not depend on the host's
		// network.
		assertRow("IP address", NetworkUtils.getLocalIpAddress(), about.getPreference(2));
	}

	@Test
	public void debugCheckboxAndApiListSwitchAndPersist() {
		SettingsPreferenceActivity settings = build(new Intent(app, SettingsPreferenceActivity.class));
		PreferenceGroup development = (PreferenceGroup) settings.getPreferenceScreen().getPreference(0);
		boolean debug = Logger.debug;
		try {
			// Clicking position 0 of the root list opens the Development screen as a dialog, whose
			// list is found by android.R.id.list.
			settings.getListView().performItemClick(null, 0, 0);
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
			CheckBoxPreference box = (CheckBoxPreference) development.getPreference(0);
			assertEquals("Debug log", box.getTitle().toString());
			assertEquals("Debug messages are not logged", box.getSummaryOff().toString());
			assertFalse(box.isChecked());
			// One click flips the checkbox, and the test expects that to switch on both
			// Logger.debug and DebugFlag.
			list.performItemClick(null, 0, 0);
			assertTrue(box.isChecked());
			assertTrue(Logger.debug);
			assertTrue(DebugFlag.isEnabled());
			assertEquals("Debug messages are logged", box.getSummaryOn().toString());

			Preference api = development.getPreference(5);
			assertRow("Server", "Store API", api);
			list.performItemClick(null, 5, 5);
			AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
			// ListPreference dismisses through its dialog's view, once that is on screen.
			waitFor(() -> choice.getWindow().getDecorView().isAttachedToWindow());
			// Entry 1 is Test API. Choosing it must rebuild every ApiUrls address from the new
			// base, for example base plus /category/quickCate.
			shadowOf(choice).clickOnItem(1);
			waitFor(() -> !choice.isShowing());
			String base = "http://203.0.113.18:8090/gameapi/1.0";
			assertEquals(base + "/category/quickCate", ApiUrls.quickCategoryUrl);
			assertEquals(base + "/category/getCategoryGameList/%d", ApiUrls.categoryGameListUrl);
			assertEquals(base, AppConfig.getApiSettings().getValue());
			assertEquals("Test API", api.getSummary().toString());
		} finally {
			// Resetting to the fixture server rebuilds the URLs, as the check after the block
			// confirms.
			ApiUrls.setBaseUrl(server.baseUrl());
			Logger.debug = debug;
		}
		assertFalse(ApiUrls.quickCategoryUrl.contains("203.0.113.18"));
	}

	private static SettingsPreferenceActivity build(Intent intent) {
		SettingsPreferenceActivity settings = Robolectric.buildActivity(SettingsPreferenceActivity.class, intent).setup().get();
		// Runs work posted to the main looper, so the preference screen is filled before callers
		// read it.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	private static void assertRow(String title, String summary, Preference preference) {
		assertEquals(title, preference.getTitle().toString());
		assertEquals(summary, preference.getSummary().toString());
	}

	private static void left(GameMainActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		// A press is a down event and an up event, and idling lets work posted by the key handling
		// run before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
