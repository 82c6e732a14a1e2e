package com.jalreto.settings.preference;

import android.preference.Preference;

import com.jalreto.util.Logger;

final class TraceViewListener implements Preference.OnPreferenceChangeListener {
    final SettingsPreferenceActivity activity;

    TraceViewListener(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The traceView checkbox sets Logger.traceView. Returning true lets the preference
        // accept the change.
        if ((Boolean) obj) {
            Logger.traceView = true;
        } else {
            Logger.traceView = false;
        }
        return true;
    }
}
