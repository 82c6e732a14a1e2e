/*
 * Wraps a Runnable as a Job for the app task executor; call runs it on the executor thread and
 * returns null.
 */
package com.jalreto.activity;

import com.jalreto.util.Job;

final class ActivityTask implements Job {

    final AbstractActivity activity;

    final Runnable runnable;

    ActivityTask(AbstractActivity activity, Runnable runnable) {
		super();
		this.activity = activity;
		this.runnable = runnable;
    }

    @Override
    public final Object call() {
		runnable.run();
		return null;
    }
}
