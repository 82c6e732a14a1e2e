/*
 * Binds one dialog's first button; builder and dialog are fixed at construction, and dismiss runs
 * before the callback, so the callback sees the dialog already dismissed.
 */
package com.jalreto.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on a dialog's operate_one button: dismisses the dialog, then calls the builder's
 * operateOneListener with BUTTON_POSITIVE.
 */
public final class OperateOneListener implements View.OnClickListener
{

	final DialogBuilder builder;
	final AlertDialog dialog;

	public OperateOneListener(DialogBuilder builder, AlertDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		// operateOneListener is called without a null check, so it must be set whenever this
		// listener is attached.
		builder.operateOneListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
