/*
 * Passes events from the detail panel below the gallery to the owning view's listener, checking it
 * for null each time; show, hide, refresh and destroy are ignored.
 */
package com.jalreto.widget;

import android.view.KeyEvent;
import android.view.View;

import com.jalreto.bean.GameItem;
import com.jalreto.listener.ViewEventListener;

/**
 * BriefGameListView's listener on its detail panel. Button clicks go on to the view's
 * keyDownListener, and DPAD_UP on a button hands focus back to the gallery through its onShow.
 */
final class BottomKeyDownListener implements ViewEventListener
{

	final BriefGameListView view;

	BottomKeyDownListener(BriefGameListView view)
	{
		this.view = view;
	}

	@Override
	public final void onShow()
	{
	}

	@Override
	public final void onDestroy()
	{
	}

	@Override
	public final void onHide()
	{
	}

	@Override
	public final void onRefresh()
	{
	}

	@Override
	public final void onItemClick(GameItem item, View selectedView)
	{
		if (view.keyDownListener != null)
		{
			view.keyDownListener.onItemClick(item, selectedView);
		}
	}

	@Override
	public final void onKey(int keyCode, KeyEvent event)
	{
		// Key releases are ignored, so one DPAD_UP press calls onShow once; all other keys are
		// dropped here.
		if (view.keyDownListener != null && keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
			view.keyDownListener.onShow();
		}
	}
}
