/*
 * Image-loader callback for one list cell. On success it puts the bitmap into the loaded view and
 * calls attach on the holder's cover view. On failure it does nothing, so the cover keeps its
 * previous image.
 */
package com.jalreto.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalreto.data.ImageLoadListener;

/**
 * draw gaming cover
 */
final class CoverLoadCallback implements ImageLoadListener {
	final GameListAdapter adapter;

	final ViewHolder holder;

	CoverLoadCallback(GameListAdapter adapter, ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;

	}

	@Override
	public final void onLoadFailed() {
	}

	@Override
	public final void onLoadCompleted(View view, Bitmap bitmap) {
		((ImageView) view).setImageBitmap(bitmap);
		holder.coverView.attach();
	}
}
