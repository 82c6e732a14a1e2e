package com.jalreto.adapter;

/**
 * Both values are narrowed to int, so values above Integer.MAX_VALUE wrap. For example,
 * 3,000,000,000 becomes -1,294,967,296.
 */
final class ProgressRunnable implements Runnable {
	final ProgressListener outer;

	final long total;
	final long current;

	ProgressRunnable(ProgressListener progressListener,
			long total, long current) {
		this.outer = progressListener;

		this.total = total;
		this.current = current;
	}

	@Override
	public final void run() {
		outer.getProgressBar().setMax((int) total);
		outer.getProgressBar().setProgress((int) current);
	}
}
