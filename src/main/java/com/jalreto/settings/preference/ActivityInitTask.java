/*
 * Runnable that builds an activity's preferences when run. It keeps the launching intent, but run
 * uses only the activity.
 */
package com.jalreto.settings.preference;

import android.content.Intent;

final class ActivityInitTask implements Runnable {
    final ZLPreferenceActivity activity;
    final Intent intent;

    ActivityInitTask(ZLPreferenceActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        activity.buildPreferences();
    }
}
