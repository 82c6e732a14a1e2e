/*
 * Finishes one row's download indicator. The bar and view holder are read from the listener when
 * run executes, not when the task is built.
 */
package com.jalreto.adapter;

/**
 * When a download has finished, stops the bound bar and sets cover status 2, the same status the
 * adapter uses for state 5.
 */
final class DownloadedRunnable implements Runnable {
	final ProgressListener listener;

	DownloadedRunnable(ProgressListener listener) {
		this.listener = listener;

	}

	@Override
	public final void run() {
		listener.getProgressBar().stop();
		listener.getHolder().coverView.setStatus(2);
	}

}
