/*
 * Completion callback for a row's big icon. A loaded bitmap goes into the target view, and a
 * failed load falls back to the adapter's bindIcon for the same item and holder.
 */
package com.jalreto.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalreto.bean.GameItem;

final class IconLoadCallback
implements com.jalreto.data.ImageLoadListener
{
	final  GameUninstallListAdapter adapter;
	final GameItem item;
	final ViewHolder holder;

	IconLoadCallback(GameUninstallListAdapter gameuninstalllistadapter, GameItem gameitem, ViewHolder viewholder)
	{
		adapter = gameuninstalllistadapter;
		item = gameitem;
		holder = viewholder;
	}

	@Override
	public final void onLoadCompleted(View view, Bitmap bitmap)
	{
		((ImageView)view).setImageBitmap(bitmap);
	}

	@Override
	public final void onLoadFailed()
	{
		adapter.bindIcon(item, holder);
	}
}
