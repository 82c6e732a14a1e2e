/*
 * Change listener for a checkbox that copies the new checked state into the static Logger.debug
 * flag. Returning true lets the preference accept it.
 */
package com.jalreto.settings.preference;

import android.preference.Preference;

import com.jalreto.util.Logger;

final class DebugListener implements Preference.OnPreferenceChangeListener {
    final SettingsPreferenceActivity activity;

    DebugListener(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // For a checkbox preference, the new value arrives boxed as a Boolean.
        if ((Boolean) obj) {
            Logger.debug = true;
        } else {
            Logger.debug = false;
        }
        return true;
    }
}
