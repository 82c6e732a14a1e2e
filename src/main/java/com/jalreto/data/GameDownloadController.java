/*
 * Singleton that turns UI actions on game items into DownloadQueue operations and record changes
 * in GameDataManager. The constructor registers a QueueChangeListener, so the UI refreshes when
 * the queue starts an item on its own. Each action changes the queue or the stored record first
 * and then refreshes the optional itemController. Enqueueing first checks free storage against the
 * total size of every queued item.
 */
package com.jalreto.data;

import android.app.Activity;

import com.jalreto.GameApp;
import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.util.AppUtils;
import com.jalreto.util.DialogUtils;
import com.jalreto.util.FileUtils;
import com.jalreto.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GameDownloadController {

    private static GameDownloadController instance;
    /**
     * May be null; every action checks it before touching the UI.
     */
    public GameItemController itemController;
    public Activity activity;
    /**
     * Passed as the previous item when QueueChangeListener refreshes the UI.
     */
    GameItem currentItem;
    public DownloadQueue downloadQueue;
    public GameDataManager api;

    private GameDownloadController(Activity activity) {
        this.activity = activity;
        this.downloadQueue = GameApp.getInstance().getDownloadQueue();
        this.api = GameApp.getInstance().getManager();
        // Only one queue listener is kept, so this controller replaces any earlier one.
        downloadQueue.listener = new QueueChangeListener(this);
    }

    /**
     * Lazily initializes the singleton instance. A destroyed activity is replaced by the caller.
     * 
     * @param activity
     * @return
     */
    public static synchronized GameDownloadController getInstance(
        Activity activity) {
        // An existing instance keeps its activity unless that activity has been destroyed; in
        // every other case the argument is ignored.
        if (instance == null) {
            instance = new GameDownloadController(activity);
        } else if (instance.activity.isDestroyed()) {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * Pauses the download of an item.
     * 
     * @param activeItem
     */
    public final void pauseItem(GameItem activeItem) {
        // The PAUSE state is saved and shown only when an itemController is attached.
        downloadQueue.pauseActive(activeItem);

        if (itemController != null) {
            GameItemController controller = itemController;
            activeItem.setState(GameItem.STATE_PAUSE);
            controller.gameData.saveGameItem(activeItem);
            controller.listView.setButtonStatus(GameItem.STATE_PAUSE);
            controller.adapter.updateItemState(activeItem);
        }
    }

    /**
     * Called when a GameItem is enqueued. Displays a dialog if the queue would
     * take the device below the threshold for available space.
     * 
     * @param prevItem
     * @param newItem
     */
    public final void enqueueItem(GameItem prevItem, GameItem newItem) {
        // Every item that holds or may still need space is counted: the current item plus the
        // waiting, paused and failed lists.
        DownloadQueue queue = downloadQueue;

        // gets all queued items
        List pending = new ArrayList();
        if (DownloadQueue.currentItem != null) {
            pending.add(DownloadQueue.currentItem);
        }
        if (!queue.waitingQueue.isEmpty()) {
            pending.addAll(queue.waitingQueue);
        }
        if (!queue.pausedQueue.isEmpty()) {
            pending.addAll(queue.pausedQueue);
        }
        if (!queue.failedQueue.isEmpty()) {
            pending.addAll(queue.failedQueue);
        }

        // aggregates total size of queued downloads
        long totalDownloadSize = 0;
        long thisDownloadSize = 0;
        for (Iterator it = pending.iterator(); it.hasNext();) {
            GameItem item = (GameItem) it.next();
            // Bytes are summed first and divided once, so the total is truncated to whole
            // megabytes.
            totalDownloadSize += item.getApkByteSize();
        }
        // converts to megabytes instead of bytes
        totalDownloadSize = totalDownloadSize / (1024 * 1024);

        thisDownloadSize = newItem.getApkByteSize()
            / (1024 * 1024);

        // checks on available device storage space
        long availableStorage = AppUtils.getAvailableStorageBytes();
        availableStorage = availableStorage / (1024 * 1024);
        // 100 MB is minimum required space
        long threshold = 100 + (1 * thisDownloadSize);
        if (totalDownloadSize + threshold > availableStorage) {
            // The dialog's action opens the uninstall list through UninstallListOpener; the item
            // is not enqueued.
            DialogUtils.showDialog(activity, R.layout.dialog_layout,
                R.string.lack_of_space, // No space
                R.string.space_manage, // space management
                R.string.drop_download,
                new UninstallListOpener(this));
        } else {
            String operation = newItem.getOperation();
            // specialized behavior if installing a remote control app
            if (operation != null) {
                // The loading dialog appears only when the item has an operation string that lacks
                // this substring.
                if (!operation.contains("\u9065\u63a7\u5668")) { 
                    LoadingDialog loading = new LoadingDialog(activity);
                    loading.show();
                }
            }
            queue.enqueue(newItem);
            if (itemController != null) {
                itemController.updateItemState(prevItem, newItem);
            }
        }

    }

    /**
     * Removes an item from the queue and deletes its stored record.
     * 
     * @param item
     */
    public final void deleteItem(GameItem item) {
        // The item leaves the queue before its record is deleted, so a cancelled download can't be
        // saved after the record is gone.
        downloadQueue.remove(item);
        if (itemController != null) {
            itemController.markItemNotDownloaded(item);
        }
        api.deleteGameItem(item.getPackageName());
    }

    /**
     * Resumes a paused item.
     * 
     * @param prevItem
     * @param newItem
     */
    public final void resumeItem(GameItem prevItem, GameItem newItem) {
        downloadQueue.resume(newItem);
        if (itemController != null) {
            itemController.updateItemState(prevItem, newItem);
        }
    }

    /**
     * Removes an item's stored record and deletes its data directory.
     * 
     * @param item
     */
    public final void uninstallItem(GameItem item) {
        // removes the stored record
        api.deleteGameItem(item.getPackageName());

        // marks as not downloaded
        if (itemController != null) {
            itemController.markItemNotDownloaded(item);
        }
        // deletes from disk
        String path = activity.getObbDir().getParent();
        FileUtils.deleteRecursively(path + "/" + item.getPackageName());
    }

    /**
     * Retries an item. Usually for failed downloads.
     * 
     * @param prevItem
     * @param newItem
     */
    public final void retryItem(GameItem prevItem, GameItem newItem) {
        // retry starts the item at once only when it is known to the queue and nothing is
        // downloading; otherwise it is enqueued.
        downloadQueue.retry(newItem);
        if (itemController != null) {
            itemController.updateItemState(prevItem, newItem);
        }
    }
}
