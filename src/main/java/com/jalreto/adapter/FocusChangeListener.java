/*
 * Per-row focus handler, created anew on each getView bind. Gaining focus records the row as the
 * adapter's focused position and selected holder, shows the cover and clears the mask. Losing
 * focus hides the cover.
 */
package com.jalreto.adapter;

import android.util.Log;
import android.view.View;

import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.util.Logger;

final class FocusChangeListener implements View.OnFocusChangeListener {
	final GameListAdapter adapter;
	final int position;
	final ViewHolder holder;

	FocusChangeListener(GameListAdapter adapter, int position, ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;

	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			adapter.focusedPosition = position;
			holder.coverView.show();
			adapter.selectedHolder = holder;
			holder.maskView.setImageBitmap(null);
			// Outside unselected mode the mask stays cleared; in it, rows that are downloading,
			// paused, failed or cancelled get the downloading-focus mask.
			if (adapter.unselectedMode) {
				if (holder.item.getState() == GameItem.STATE_DOWNLOADING
						|| holder.item.getState() == GameItem.STATE_PAUSE
						|| holder.item.getState() == GameItem.STATE_FAILURE
						|| holder.item.getState() == GameItem.STATE_CANCEL) {
					holder.maskView
							.setImageResource(R.drawable.game_selected_downloading_focus);
				} else {
					holder.maskView.setImageBitmap(null);
				}
			}

		} else {
			// selectedHolder is left pointing at this row, so adapter-wide selection updates still
			// reach it after focus leaves.
			holder.coverView.hide();
			if (adapter.unselectedMode) {
				if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
					Logger.logVerbose("onFocusChange---->time-->"
							+ System.currentTimeMillis());
				}
				holder.maskView.setImageResource(R.drawable.game_unselected);
			}
		}
	}
}
