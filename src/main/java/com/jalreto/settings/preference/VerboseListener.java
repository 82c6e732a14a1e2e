/*
 * Change listener for a checkbox that copies the new checked state into the static Logger.verbose
 * flag. Returning true lets the preference accept the change.
 */
package com.jalreto.settings.preference;

import android.preference.Preference;

import com.jalreto.util.Logger;

final class VerboseListener implements Preference.OnPreferenceChangeListener {
    final SettingsPreferenceActivity activity;

    VerboseListener(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // For a checkbox preference, the new value arrives boxed as a Boolean.
        if ((Boolean) obj) {
            Logger.verbose = true;
        } else {
            Logger.verbose = false;
        }
        return true;
    }
}
