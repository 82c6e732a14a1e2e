/*
 * Turns a plain View click on a custom dialog's second button into the
 * DialogInterface.OnClickListener call that DialogBuilder keeps, handing the dialog itself over as
 * the DialogInterface.
 */
package com.jalreto.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on a dialog's operate_two button: dismisses the dialog, then calls the builder's
 * operateTwoListener with BUTTON_NEGATIVE.
 */
public final class OperateTwoListener implements View.OnClickListener
{

	/**
	 * Both fields are set once in the constructor; the builder is only read at click time, to
	 * fetch its operateTwoListener.
	 */
	final DialogBuilder builder;
	final AlertDialog dialog;

	public OperateTwoListener(DialogBuilder builder, AlertDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		// The dialog is closed before the listener runs, so a listener that opens another dialog
		// or finishes the activity does so with this one already gone.
		dialog.dismiss();
		builder.operateTwoListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
