/*
 * Lazily created singleton over GameApp's private "remote_prefs" preferences. Construction waits
 * for GameApp.getInstance and caches the stored sort id, which defaults to -1. put writes one
 * typed value and commits it synchronously.
 */
package com.jalreto;

import android.content.SharedPreferences;

import com.jalreto.util.Logger;

public final class PreferenceStore {

	private static final String SORT_ID = "sort_id";

	private static PreferenceStore instance;

	public boolean enabled = true;

	private SharedPreferences prefs;

	/**
	 * Read once in the constructor; put does not refresh it.
	 */
	public int sortId;

	private PreferenceStore() {
		prefs = GameApp.getInstance().getRemotePrefs();
		sortId = prefs.getInt(SORT_ID, -1);
	}

	public static synchronized PreferenceStore getInstance() {
		if (instance == null) {
			instance = new PreferenceStore();
		}
		return instance;
	}

	/**
	 * 保存在手机里面属性
	 */
	public final boolean put(String key, Object value) {
		boolean result = false;

		SharedPreferences.Editor prefEditor = null;
		try {
			prefEditor = prefs.edit();
			if (value == null) {
				prefEditor.remove(key);
			} else if (value instanceof Integer) {
				prefEditor.putInt(key, (Integer) value);
			} else if (value instanceof Long) {
				prefEditor.putLong(key, (Long) value);
			} else if (value instanceof Boolean) {
				prefEditor.putBoolean(key, (Boolean) value);
			} else if (value instanceof Float) {
				prefEditor.putFloat(key, (Float) value);
			} else {
				// Types without a matching setter are stored via toString, e.g. the Double 1.5
				// becomes the string "1.5".
				prefEditor.putString(key, value.toString());
			}
			result = prefEditor.commit();
		} catch (Exception e) {
			Logger.logVerbose("Preferences : save(key), execption : "
					+ e.getMessage());
		}

		return result;
	}

}
