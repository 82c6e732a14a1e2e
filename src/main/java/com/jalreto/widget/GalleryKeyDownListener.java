/*
 * Routes gallery events for the owning BriefGameListView. A DPAD_DOWN press moves focus to the
 * detail view's operate controls before the outer listener hears the key, so that listener sees
 * focus already moved; show, hide, destroy and item click do nothing.
 */
package com.jalreto.widget;

import android.view.KeyEvent;
import android.view.View;

import com.jalreto.bean.GameItem;
import com.jalreto.listener.ViewEventListener;

/**
 * BriefGameListView's listener on its gallery. DPAD_DOWN moves focus to the detail panel's first
 * button; every key and refresh goes on to the view's keyDownListener when one is set.
 */
final class GalleryKeyDownListener implements ViewEventListener
{

	final BriefGameListView view;

	GalleryKeyDownListener(BriefGameListView view)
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
		if (view.keyDownListener != null)
		{
			view.keyDownListener.onRefresh();
		}
	}

	@Override
	public final void onItemClick(GameItem item, View selectedView)
	{
	}

	@Override
	public final void onKey(int keyCode, KeyEvent event)
	{
		// Only the key-down moves focus; the matching key-up does not.
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			view.detailView.requestOperateFocus();
		}
		if (view.keyDownListener != null)
		{
			view.keyDownListener.onKey(keyCode, event);
		}
	}
}
