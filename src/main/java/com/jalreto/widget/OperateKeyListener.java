/*
 * Looks up the panel's callback on each key-down, so a callback set after the listener was
 * attached still receives keys; key-ups are never passed on.
 */
package com.jalreto.widget;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key-downs on ShowListBottom's operate buttons go on to its callback. Nothing is consumed, so
 * focus moves as usual.
 */
final class OperateKeyListener implements View.OnKeyListener
{

	final ShowListBottom bottom;

	OperateKeyListener(ShowListBottom bottom)
	{
		this.bottom = bottom;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_DOWN && bottom.keyDownCallback != null)
		{
			bottom.keyDownCallback.onKey(keyCode, event);
		}
		return false;
	}
}
