/*
 * Turns the generic ViewEventListener callbacks into gallery-specific abstract methods for
 * subclasses. Showing asks for focus again through onFocusDelayed, refresh becomes onGalleryReset,
 * and item clicks and keys are passed on with their arguments unchanged.
 */
package com.jalreto.listener;

import android.view.KeyEvent;
import android.view.View;

import com.jalreto.bean.GameItem;

/**
 * ViewEventListener for the main page's gallery, with the events renamed for what they mean
 * there. onHide and onDestroy do nothing.
 */
public abstract class GalleryListener implements ViewEventListener
{

	/**
	 * A key-down in the gallery or on an operate button.
	 */
	public abstract void onKeyDown(int keyCode, KeyEvent event);

	/**
	 * A click on an operate button, with the game shown in the detail panel.
	 */
	public abstract void onOperateClick(GameItem item, View view);

	/**
	 * The adapter's data was invalidated.
	 */
	public abstract void onGalleryReset();

	/**
	 * Focus should go back to the gallery.
	 */
	public abstract void onFocusDelayed();

	@Override
	public void onShow()
	{
		// Whatever calls onShow on this listener ends up in onFocusDelayed, so subclasses put the
		// focus move there.
		onFocusDelayed();
	}

	@Override
	public void onDestroy()
	{
	}

	@Override
	public void onHide()
	{
	}

	@Override
	public void onRefresh()
	{
		onGalleryReset();
	}

	@Override
	public void onItemClick(GameItem item, View selectedView)
	{
		onOperateClick(item, selectedView);
	}

	@Override
	public void onKey(int keyCode, KeyEvent event)
	{
		onKeyDown(keyCode, event);
	}
}
