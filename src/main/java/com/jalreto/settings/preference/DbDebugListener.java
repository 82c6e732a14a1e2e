/*
 * Change listener for a checkbox that copies the new checked state into the static Logger.dbDebug
 * flag. Returning true lets the preference keep the change.
 */
package com.jalreto.settings.preference;

import android.preference.Preference;

import com.jalreto.util.Logger;

final class DbDebugListener implements Preference.OnPreferenceChangeListener {
    final SettingsPreferenceActivity activity;

    DbDebugListener(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // For a checkbox preference, the new value arrives boxed as a Boolean.
        if ((Boolean) obj) {
            Logger.dbDebug = true;
        } else {
            Logger.dbDebug = false;
        }
        return true;
    }
}
