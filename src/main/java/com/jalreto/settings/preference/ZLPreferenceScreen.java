/*
 * Wraps a platform PreferenceScreen together with the child resource it is labelled from, so
 * callers can look up labels for the preferences they add. The title comes from the child under
 * the key, and the summary from that child's "summary" entry.
 */
package com.jalreto.settings.preference;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.jalreto.core.resources.ZLResource;

public final class ZLPreferenceScreen {
	final ZLPreferenceActivity activity;
	public final ZLResource resource;
	final PreferenceScreen screen;

	private ZLPreferenceScreen(ZLPreferenceActivity preferenceActivity, ZLResource parentResource, String key) {
		activity = preferenceActivity;
		resource = parentResource.getResource(key);
		screen = preferenceActivity.getPreferenceManager().createPreferenceScreen(preferenceActivity);
		screen.setTitle(resource.getValue());
		screen.setSummary(resource.getResource("summary").getValue());
	}

	ZLPreferenceScreen(ZLPreferenceActivity activity, ZLResource resource, String key, byte t) {
		this(activity, resource, key);
	}

	/**
	 * This returns the same preference, so creating and adding can be chained.
	 */
	public final Preference addPreference(Preference preference) {
		screen.addPreference(preference);
		return preference;
	}

}
