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
    public GameItemController itemView;
    public Activity activity;
    GameItem currentItem;
    public DownloadQueue downloadQueue;
    public GameDataManager api;

    private GameDownloadController(Activity activity) {
        this.activity = activity;
        this.downloadQueue = GameApp.getInstance().getAppState();
        this.api = GameApp.getInstance().getManager();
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
        if (instance == null) {
            instance = new GameDownloadController(activity);
        } else if (instance.activity.isDestroyed()) {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * Cancels download for an item.
     * 
     * @param activeItem
     */
    public final void cancelItem(GameItem activeItem) {
        downloadQueue.cancelActive(activeItem);

        if (itemView != null) {
            GameItemController view = itemView;
            activeItem.setState(GameItem.STATE_PAUSE);
            view.gameData.saveGameItem(activeItem);
            view.listView.setButtonStatus(GameItem.STATE_PAUSE);
            view.dataManager.updateItemState(activeItem);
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
            DialogUtils.showDialog(activity, R.layout.dialog_layout,
                R.string.lack_of_space, // No space
                R.string.space_manage, // space management
                R.string.drop_download,
                new UninstallListOpener(this));
        } else {
            String manual = newItem.getOperation();
            // specialized behavior if installing a remote control app
            if (manual != null) {
                if (!manual.contains("\u9065\u63a7\u5668")) { 
                    LoadingDialog loading = new LoadingDialog(activity);
                    loading.show();
                }
            }
            queue.enqueue(newItem);
            if (itemView != null) {
                itemView.updateItemState(prevItem, newItem);
            }
        }

    }

    /**
     * Removes an item from the queue and deletes its stored record.
     * 
     * @param item
     */
    public final void deleteItem(GameItem item) {
        downloadQueue.remove(item);
        if (itemView != null) {
            itemView.markItemWaiting(item);
        }
        api.deleteGameItem(item.getPackageName());
    }

    /**
     * Resumes a paused item.
     * 
     * @param prevItem
     * @param newItem
     */
    public final void pauseItem(GameItem prevItem, GameItem newItem) {
        downloadQueue.pause(newItem);
        if (itemView != null) {
            itemView.updateItemState(prevItem, newItem);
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

        // marks as waiting
        if (itemView != null) {
            itemView.markItemWaiting(item);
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
        downloadQueue.retry(newItem);
        if (itemView != null) {
            itemView.updateItemState(prevItem, newItem);
        }
    }
}
