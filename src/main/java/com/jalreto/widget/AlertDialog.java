/*
 * Base dialog whose window drops the title bar; the feature is requested in the constructor,
 * before any content view is set.
 */
package com.jalreto.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog without a title; its content is set by the caller.
 */
public class AlertDialog extends Dialog
{

	public AlertDialog(Context context)
	{
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
