/*
 * Title-less dialog whose content comes from the tv_loading_tips layout in the constructor; the
 * back key can dismiss it.
 */
package com.jalreto.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.jalreto.R;

/**
 * A cancelable dialog without a title that shows the loading tips.
 */
public class LoadingDialog extends Dialog
{

	public LoadingDialog(Activity activity)
	{
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tv_loading_tips);
		setCancelable(true);
	}
}
