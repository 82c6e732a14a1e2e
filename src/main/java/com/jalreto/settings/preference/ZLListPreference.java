/*
 * List preference titled from a child resource. It maps raw value strings to display entries and
 * updates its summary to the chosen entry after a confirmed selection.
 */
package com.jalreto.settings.preference;

import android.content.Context;
import android.preference.ListPreference;

import com.jalreto.core.resources.ZLResource;

abstract class ZLListPreference extends ListPreference {
    /**
     * This holds the child resource under the key, not the parent; entry labels are looked up
     * beneath it.
     */
    protected final ZLResource resource;

    ZLListPreference(Context context, ZLResource resource, String key) {
        super(context);
        this.resource = resource.getResource(key);
        setTitle(this.resource.getValue());
    }

    protected final void setEntriesAndValues(String[] strings) {
        final String[] entires = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            final ZLResource r = resource.getResource(strings[i]);
            // A value without a resource entry is shown as is. For example, the value "prod" with
            // no resource appears as "prod" in the list.
            entires[i] = r.hasValue() ? r.getValue() : strings[i];
        }
        assert strings.length == entires.length;
        setEntries(entires);
        setEntryValues(strings);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            // Only a confirmed choice changes the summary, so cancelling keeps the previous text.
            setSummary(getEntry());
        }
    }
}
