/*
 * Base activity for resource-driven settings. It creates an empty root screen, hands
 * buildPreferences to TaskQueue.queue, then shows either the screen named by the "screen" extra or
 * the root. Screens made through createScreen are registered by key and attached to the root.
 * Orientation from the intent is reapplied on every start and on each new intent.
 */
package com.jalreto.settings.preference;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.HashMap;

import com.jalreto.core.resources.ZLResource;
import com.jalreto.settings.options.TaskQueue;

public abstract class ZLPreferenceActivity extends PreferenceActivity {
	
    public static String screenExtra = "screen";
	final ZLResource resource;
	/**
	 * This maps a screen key to its ZLPreferenceScreen. createScreen fills it, and onCreate looks
	 * up the screen extra in it.
	 */
	private final HashMap screens = new HashMap();
	private PreferenceScreen rootScreen;

	ZLPreferenceActivity(String resourceKey) {
		this.resource = ZLResource.resource(resourceKey);
	}

	final ZLPreferenceScreen createScreen(String key) {
		final ZLPreferenceScreen screen = new ZLPreferenceScreen(this, resource, key, (byte) 0);
		screens.put(key, screen);
		rootScreen.addPreference(screen.screen);
		return screen;
	}

	protected abstract void buildPreferences();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The root must exist before the init task runs, because createScreen adds every screen to
		// it.
		rootScreen = getPreferenceManager().createPreferenceScreen(this);
		final Intent intent = getIntent();
		TaskQueue.queue.execute(new ActivityInitTask(this, intent));
		// This finds a screen only if createScreen has registered that key by this point. A null
		// or unknown extra falls back to the root.
		final ZLPreferenceScreen screen = (ZLPreferenceScreen) screens.get(intent.getStringExtra(screenExtra));
		setPreferenceScreen(screen != null ? screen.screen : rootScreen);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only orientation is taken from the new intent; getIntent() still returns the original,
		// which onStart keeps using.
		ScreenOrientation.applyOrientation(this, intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ScreenOrientation.applyOrientation(this, getIntent());
	}
}
