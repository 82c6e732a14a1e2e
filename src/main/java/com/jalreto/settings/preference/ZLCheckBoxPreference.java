/*
 * Checkbox preference labelled from resources. The parent resource's child under the given key
 * supplies the title, and that child's "summaryOn" and "summaryOff" entries supply the summaries
 * for each state.
 */
package com.jalreto.settings.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;

import com.jalreto.core.resources.ZLResource;

public abstract class ZLCheckBoxPreference extends CheckBoxPreference {
    protected ZLCheckBoxPreference(Context context, ZLResource parentResource, String resourceKey) {
        super(context);
        final ZLResource resource = parentResource.getResource(resourceKey);
        setTitle(resource.getValue());
        setSummaryOn(resource.getResource("summaryOn").getValue());
        setSummaryOff(resource.getResource("summaryOff").getValue());
    }

}
