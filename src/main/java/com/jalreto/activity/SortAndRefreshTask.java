/*
 * Executor half of a list refresh: sorts the activity's items by open time, creating the
 * comparator on first use, then posts RefreshUiTask, which carries the reset flag, to the UI
 * thread.
 */
package com.jalreto.activity;

import java.util.Collections;

final class SortAndRefreshTask implements Runnable {

    final GameMainActivity activity;

    final boolean reset;

    SortAndRefreshTask(GameMainActivity activity, boolean reset) {
        super();
        this.activity = activity;
        this.reset = reset;
    }

    @Override
    public final void run() {
        if (activity.comparator == null)
            activity.comparator = new GameOpenTimeComparator(activity);
        Collections.sort(activity.items, activity.comparator);
        activity.runOnUiThread(new RefreshUiTask(this));
    }
}
