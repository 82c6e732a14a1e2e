/*
 * Change listener for a list preference. It passes the newly chosen value string to
 * ApiUrls.setBaseUrl and returns true so the preference stores the choice.
 */
package com.jalreto.settings.preference;

import android.preference.Preference;

import com.jalreto.ApiUrls;

final class ApiListener implements Preference.OnPreferenceChangeListener {
    final SettingsPreferenceActivity activity;

    ApiListener(SettingsPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        ApiUrls.setBaseUrl((String) obj);
        return true;
    }
}
