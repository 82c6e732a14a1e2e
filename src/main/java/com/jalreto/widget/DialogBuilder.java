/*
 * Plain settings holder with public fields and no checks; only the context is set by the
 * constructor, and cancelable starts false.
 */
package com.jalreto.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What DialogUtils puts in an AlertDialog: the message, and up to three buttons, each a label
 * with its listener.
 */
public final class DialogBuilder
{

	public Context context;
	public boolean cancelable;
	public String message;
	public String operateOneText;
	/**
	 * Must be set when its button can be clicked, since OperateOneListener calls it without a null
	 * check.
	 */
	public DialogInterface.OnClickListener operateOneListener;
	public String operateTwoText;
	public DialogInterface.OnClickListener operateTwoListener;
	public String operateThreeText;
	public DialogInterface.OnClickListener operateThreeListener;

	public DialogBuilder(Context context)
	{
		this.context = context;
	}
}
