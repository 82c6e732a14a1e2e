/*
 * Holds one shared Executor that hands tasks to the main looper in the order they were submitted.
 */
package com.jalreto.settings.options;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskQueue {
	/**
	 * Runs tasks one at a time, in the order given, on the main thread. A task runs later, not
	 * inside execute.
	 */
	public static final Executor queue = new Executor() {
		// The Handler is bound to the main looper, so execute may be called from any thread.
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable task) {
			handler.post(task);
		}
	};
}
