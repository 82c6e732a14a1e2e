/*
 * List preference bound to a StringOption. It shows display entries for the given value strings,
 * preselects the stored value and saves the selection back when the dialog closes.
 */
package com.jalreto.settings.preference;

import android.content.Context;

import com.jalreto.core.resources.ZLResource;
import com.jalreto.settings.options.StringOption;

final class SettingsListPreference extends ZLListPreference {
    private final StringOption option;

    SettingsListPreference(Context context, ZLResource resource, String key, StringOption stringOption, String[] strings) {
        super(context, resource, key);

        // This must run before getEntryValues below, which reads the array set here.
        setEntriesAndValues(strings);

        // falls back to the first entry when the stored value is not in the list
        int i = 0;
        final String value = stringOption.getValue();
        final CharSequence[] allValues = getEntryValues();
        // A null stored value skips the search and keeps index 0. For example, with values
        // {"a","b","c"}, a stored "b" gives index 1 and a stored "x" gives 0.
        if (value != null) {
            for (int j = 0; j < allValues.length; j++) {
                if (value.equals(allValues[j])) {
                    i = j;
                    break;
                }
            }
        }

        setValueIndex(i);
        setSummary(getEntry());
        this.option = stringOption;
    }

    @Override
    protected final void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // This runs on cancel too; getValue then returns the unchanged selection.
        option.setValue(getValue());
    }
}
