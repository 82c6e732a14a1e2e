/*
 * Reads the panel's gameItem and callback at click time, not at construction, so the game shown
 * then is the one reported; nothing happens without a callback.
 */
package com.jalreto.widget;

import android.view.View;

/**
 * Click on one of ShowListBottom's operate buttons: passes the panel's game and the button on.
 */
final class OperateClickListener implements View.OnClickListener
{

	final ShowListBottom bottom;

	OperateClickListener(ShowListBottom bottom)
	{
		this.bottom = bottom;
	}

	@Override
	public final void onClick(View view)
	{
		if (bottom.keyDownCallback != null)
		{
			bottom.keyDownCallback.onItemClick(bottom.gameItem, view);
		}
	}
}
