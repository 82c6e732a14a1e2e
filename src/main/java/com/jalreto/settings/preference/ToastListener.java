package com.jalreto.settings.preference;

import android.preference.Preference;

import com.jalreto.util.Logger;

final class ToastListener implements Preference.OnPreferenceChangeListener {
    final SettingsPreferenceActivity activity;

    ToastListener(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The showToast checkbox sets Logger.showToast. Returning true lets the preference
        // accept the change.
        if ((Boolean) obj) {
            Logger.showToast = true;
        } else {
            Logger.showToast = false;
        }
        return true;
    }
}
