/*
 * Posted 100 ms after a reset refresh; refreshes the gallery's focus display, then gives the
 * gallery input focus.
 */
package com.jalreto.activity;

final class FocusGalleryTask implements Runnable {

    final RefreshUiTask refresh;

    FocusGalleryTask(RefreshUiTask refresh) {
        super();
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        refresh.task.activity.gameListView.getGallery().refreshFocus();
        refresh.task.activity.gameListView.getGallery().requestFocus();
    }
}
