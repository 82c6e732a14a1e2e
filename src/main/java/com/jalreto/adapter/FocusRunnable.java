package com.jalreto.adapter;

/**
 * On download start, stops the bound bar and sets cover status 2, the same status the adapter uses
 * for state 5.
 */
final class FocusRunnable implements Runnable {
	final ProgressListener listener;

	FocusRunnable(ProgressListener listener) {
		this.listener = listener;

	}

	@Override
	public final void run() {
		listener.getProgressBar().stop();
		listener.getHolder().coverView.setStatus(2);
	}

}
