/*
 * Read-only preference row that shows a given title and summary. It is disabled, so tapping it
 * does nothing.
 */
package com.jalreto.settings.preference;

import android.content.Context;
import android.preference.Preference;

final class InfoPreference extends Preference {
    InfoPreference(Context context, String title, String summary) {
        super(context);
        setTitle(title);
        setSummary(summary);
        setEnabled(false);
    }
}
