/*
 * Caches one list cell's mask, name, cover and progress views, and tags the cell with itself so
 * getView can recover it from a recycled view.
 */
package com.jalreto.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.widget.LightingImageView;
import com.jalreto.widget.RoundProgressBar;

public final class ViewHolder {
	protected ImageView maskView;
	protected TextView nameView;
	protected LightingImageView coverView;

	protected RoundProgressBar progressBar;
	GameItem item;
	int position;

	final GameListAdapter adapter;

	public ViewHolder(GameListAdapter gameAdapter, View view) {
		adapter = gameAdapter;

		coverView = (LightingImageView) view.findViewById(R.id.img);
		// The shared bitmap is decoded in the GameListAdapter constructor, which runs before any
		// holder is built.
		coverView.setLightingBitmap(GameListAdapter.lightingBitmap);

		progressBar = (RoundProgressBar) view.findViewById(R.id.bar);
		nameView = (TextView) view.findViewById(R.id.name);
		maskView = (ImageView) view.findViewById(R.id.mask);
		view.setTag(this);
	}

}
