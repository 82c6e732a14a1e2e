/*
 * Dialog preference that edits a StringOption through an EditText in its dialog layout, with a
 * hint label looked up by the preference's resource key. Confirming copies the typed text into
 * both the summary and the option; cancelling leaves both as they were. Binding and showing the
 * dialog read the resource, option and watcher fields, so they must hold values before the dialog
 * opens.
 */
package com.jalreto.settings.preference;

import android.os.Bundle;
import android.preference.DialogPreference;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.core.resources.ZLResource;
import com.jalreto.settings.options.StringOption;

public class StringPreference extends DialogPreference {
    private PreferenceResource resource;
    private StringOption option;

    private EditText editor;
    private TextWatcher watcher;

    @Override
    protected void onBindDialogView(View view) {
        // The editor captured here is reused by showDialog and onDialogClosed, so the dialog view
        // must be bound before either runs.
        editor = ((EditText) view.findViewById(R.id.string_preference_editor));
        editor.setText(option.getValue());
        ((TextView) view.findViewById(R.id.string_preference_hint)).setText(ZLResource.resource("hint").getResource(resource.key).getValue());
        super.onBindDialogView(view);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            final String value = editor.getText().toString();
            setSummary(value);
            option.setValue(value);
        }
        super.onDialogClosed(positiveResult);
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);

        // Removing before adding keeps the watcher registered only once when the dialog is
        // reopened on the same editor.
        editor.removeTextChangedListener(watcher);
        editor.addTextChangedListener(watcher);
        // Calling the watcher with null runs its check once against the initial text, so the
        // watcher must accept a null Editable.
        watcher.afterTextChanged(null);
    }

    protected StringPreference() {
        super(null);
    }
}
