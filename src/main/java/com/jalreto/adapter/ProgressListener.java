/*
 * Download listener that forwards progress and completion to the single holder bound last, posting
 * the UI work to the adapter's activity.
 */
package com.jalreto.adapter;

import android.util.Log;

import com.jalreto.bean.GameItem;
import com.jalreto.listener.DownloadListener;
import com.jalreto.util.Logger;
import com.jalreto.widget.RoundProgressBar;

final class ProgressListener implements DownloadListener {
	final GameListAdapter adapter;
	/**
	 * Only one holder at a time; each bindHolder replaces it, so progress from any download lands
	 * on the most recently bound row.
	 */
	private ViewHolder holder;

	private ProgressListener(GameListAdapter adapter) {
		this.adapter = adapter;
	}

	ProgressListener(GameListAdapter adapter, byte dummy) {
		this(adapter);
	}

	public final synchronized RoundProgressBar getProgressBar() {
		if (holder != null) {
			return holder.progressBar;
		} else {
			return null;
		}
	}

	@Override
	public final void onDownloadFailed(GameItem item) {
	}

	@Override
	public final void onProgress(long total, long current) {

		if (Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.logVerbose("on loading current = " + current);
		}
		// Nothing is posted until a holder is bound, and the runnable fetches the bar again when
		// it runs.
		if (getProgressBar() != null) {
			adapter.activity.runOnUiThread(new ProgressRunnable(this, total,
					current));
		}
	}

	public final synchronized void bindHolder(ViewHolder holder) {
		holder.progressBar.start();
		this.holder = holder;
	}

	@Override
	public final void onDownloaded(GameItem item) {
		if (getProgressBar() != null) {

			adapter.activity.runOnUiThread(new DownloadedRunnable(
					this));
		}
	}

	public final synchronized ViewHolder getHolder() {
		return holder;
	}
}
