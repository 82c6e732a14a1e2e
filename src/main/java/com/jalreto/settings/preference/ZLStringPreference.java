/*
 * Edit-text preference that acts only on a confirmed dialog. It shows the typed text as its
 * summary, stores it with setText and keeps a copy in a private field before the platform close
 * handling runs.
 */
package com.jalreto.settings.preference;

import android.preference.EditTextPreference;

public abstract class ZLStringPreference extends EditTextPreference {
    private String value;

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            final String value = getEditText().getText().toString();
            setSummary(value);
            setText(value);
            this.value = value;
        }
        super.onDialogClosed(positiveResult);
    }

    protected ZLStringPreference() {
        super(null);
    }
}
