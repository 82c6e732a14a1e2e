package com.jalreto.activity;

import com.jalreto.util.MathUtils;

/**
 * Runs on the UI thread. With reset, focus moves to index 0 and gallery focus is posted 100 ms
 * later. Otherwise focusIndex is passed to clamp with size - 1 as the bound.
 */
final class RefreshUiTask implements Runnable {

    final SortAndRefreshTask task;

    RefreshUiTask(SortAndRefreshTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.activity.adapter != null) {
            task.activity.adapter.notifyDataSetChanged();
            if (task.reset) {
                task.activity.focusIndex = 0;
                task.activity.gameListView.setSelection(0);
                task.activity.handler.postDelayed(new FocusGalleryTask(this), 100);
            } else {
                task.activity.focusIndex = MathUtils.clamp(task.activity.focusIndex, task.activity.items.size() - 1);
            }
            task.activity.focusItem = task.activity.items.get(task.activity.focusIndex);
            task.activity.gameListView.setDetails(task.activity.focusItem);
        }
    }
}
