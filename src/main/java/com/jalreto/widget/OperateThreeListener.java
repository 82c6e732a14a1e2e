/*
 * Binds one dialog's third button; dismiss runs before the builder's callback, and both objects
 * are fixed when the listener is made.
 */
package com.jalreto.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on a dialog's operate_three button: dismisses the dialog, then calls the builder's
 * operateThreeListener with BUTTON_NEUTRAL.
 */
public final class OperateThreeListener implements View.OnClickListener
{

	final DialogBuilder builder;
	final AlertDialog dialog;

	public OperateThreeListener(DialogBuilder builder, AlertDialog dialog)
	{
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		dialog.dismiss();
		// BUTTON_NEUTRAL lets one shared DialogInterface.OnClickListener tell this button from the
		// positive one by its which value.
		builder.operateThreeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
