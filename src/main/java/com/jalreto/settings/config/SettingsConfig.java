/*
 * Backs every option with one private SharedPreferences file. Building the object from a Context
 * publishes it as the store that getInstance returns; until then option reads give their defaults
 * and writes are dropped.
 */
package com.jalreto.settings.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store that options read and write, kept in the app's "settings" preferences. Values are
 * keyed by group and name, for example "Development:Debug".
 */
public final class SettingsConfig {
	/**
	 * The most recently constructed store; null until one is built.
	 */
	private static volatile SettingsConfig instance;

	private final SharedPreferences prefs;

	/**
	 * Registers the new object as the shared store.
	 */
	public SettingsConfig(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		instance = this;
	}

	public static SettingsConfig getInstance() {
		return instance;
	}

	/**
	 * Returns defaultValue when nothing is stored under group and name.
	 */
	public String getValue(String group, String name, String defaultValue) {
		// The key is group, a colon, then name, so group "A:B" with name "C" and group "A" with
		// name "B:C" share one key.
		return prefs.getString(group + ":" + name, defaultValue);
	}

	public void setValue(String group, String name, String value) {
		prefs.edit().putString(group + ":" + name, value).apply();
	}
}
