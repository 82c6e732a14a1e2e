/*
 * Applies an orientation passed in the intent extra "settings.orientation" to an activity.
 */
package com.jalreto.settings.preference;

import android.app.Activity;
import android.content.Intent;

public abstract class ScreenOrientation {
    public static void applyOrientation(Activity activity, Intent intent) {
        if (intent != null) {
            final int orientation = intent.getIntExtra("settings.orientation", Integer.MIN_VALUE);
            // Integer.MIN_VALUE marks an absent extra, so the current orientation is left
            // untouched unless a value was passed.
            if (orientation != Integer.MIN_VALUE) {
                activity.setRequestedOrientation(orientation);
            }
        }
    }
}
