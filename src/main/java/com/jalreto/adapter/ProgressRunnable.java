/*
 * Runs on the UI thread to copy one progress callback into the bound bar, e.g. total 200 and
 * current 50 set max 200, then progress 50.
 */
package com.jalreto.adapter;

final class ProgressRunnable implements Runnable {
	final ProgressListener listener;

	final long total;
	final long current;

	ProgressRunnable(ProgressListener progressListener,
			long total, long current) {
		this.listener = progressListener;

		this.total = total;
		this.current = current;
	}

	@Override
	public final void run() {
		listener.getProgressBar().setMax((int) total);
		listener.getProgressBar().setProgress((int) current);
	}
}
