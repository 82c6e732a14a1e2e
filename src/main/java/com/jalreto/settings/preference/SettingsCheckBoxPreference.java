/*
 * Checkbox preference bound to a BooleanOption. It starts with the option's stored value and
 * writes the new checked state back on each click.
 */
package com.jalreto.settings.preference;

import android.content.Context;

import com.jalreto.core.resources.ZLResource;
import com.jalreto.settings.options.BooleanOption;

final class SettingsCheckBoxPreference extends ZLCheckBoxPreference {
    private final BooleanOption option;

    SettingsCheckBoxPreference(Context context, BooleanOption booleanOption, ZLResource resource, String resourceKey) {
        super(context, resource, resourceKey);
        this.option = booleanOption;
        setChecked(booleanOption.getValue());
    }

    @Override
    protected final void onClick() {
        // super.onClick toggles the checked state first, so isChecked() below already returns the
        // new value.
        super.onClick();
        option.setValue(isChecked());
    }
}
