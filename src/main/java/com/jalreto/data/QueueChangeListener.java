/*
 * GameItemListener that DownloadQueue calls when startNext picks an item. It refreshes the UI
 * through the controller's itemController, using the controller's currentItem as the previous
 * item.
 */
package com.jalreto.data;

import com.jalreto.bean.GameItem;
import com.jalreto.listener.GameItemListener;

/**
 * Listener for changes to the download queue's state, particularly when a new
 * download begins. Delegates to the controller instance to update display of
 * waiting items.
 */
final class QueueChangeListener implements GameItemListener {

    final GameDownloadController controller;

    QueueChangeListener(GameDownloadController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemSelected(GameItem newItem) {
        // Nothing happens while the controller has no itemController attached.
        if (this.controller.itemController != null) {
            GameItem prevItem = this.controller.currentItem;
            this.controller.itemController.updateItemState(prevItem, newItem);
        }
    }
}
