/*
 * xUtils request callback that drives DownloadQueue's state for whichever item is current.
 * Progress is forwarded to every registered DownloadListener. On success or failure, the listeners
 * are notified with DownloadQueue.currentItem, which is then cleared; downloading is reset and
 * startNext begins the next waiting item. On success, the downloaded file is also handed to the
 * system installer.
 */
package com.jalreto.data;

import android.content.Context;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalreto.GameApp;
import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.DownloadListener;
import com.jalreto.util.AppUtils;
import com.jalreto.util.Logger;

import java.io.File;
import java.util.Iterator;

final class DownloadCallback extends RequestCallBack {

    final DownloadQueue queue;

    DownloadCallback(DownloadQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void onCancelled() {
        if (queue.listeners.size() > 0) {
            for (Object os : queue.listeners) {
                GameItem item = DownloadQueue.currentItem;
            }
        }
        // The toast is shown only when Logger.showToast is enabled.
        if (Logger.showToast) {
            Toast.makeText(GameApp.getInstance().getApplicationContext(), "\u53d6\u6d88", // cancel
                Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFailure(HttpException error, String message) {

        Logger.logErrorMessage(message, error);
        if (queue.listeners.size() > 0) {
            for (Iterator it = queue.listeners.iterator(); it.hasNext();) {
                DownloadListener listener = (DownloadListener) it
                    .next();
                // Listeners are told of a failure only while an item is current, so a failure
                // after the item was cleared reaches no listener.
                if (DownloadQueue.currentItem != null) {
                    listener.onDownloadFailed(DownloadQueue.currentItem);
                }
            }
        }
        // The current item is cleared and downloading reset before startNext, because startNext
        // does nothing while downloading is true.
        DownloadQueue.currentItem = null;
        queue.downloading = false;
        queue.startNext();

        Context context = GameApp.getInstance().getApplicationContext();
        String text = message;
        // A "Not Found" server message is replaced by the app's localized string; any other
        // message is shown as it is.
        if ("Not Found".equals(message)) {
            text = context.getString(R.string.notfound);
        }
        if (Logger.showToast) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onLoading(long total, long current, boolean isUploading) {

        if (queue.listeners.size() > 0) {
            for (Iterator it = queue.listeners.iterator(); it.hasNext();) {
                DownloadListener listener = (DownloadListener) it
                    .next();
                listener.onProgress(total, current);
            }
        }
        // Each progress tick sets downloading again, so the queue stays busy for as long as bytes
        // arrive.
        queue.downloading = true;

    }

    @Override
    public final void onStart() {
        queue.downloading = true;

        if (queue.listeners.size() > 0) {
            for (Object o : queue.listeners) {
                GameItem item = DownloadQueue.currentItem;
            }
        }
    }

    @Override
    public final void onSuccess(ResponseInfo responseInfo) {
        Logger.logVerbose("DownloadFileManager : RequestCallBack<File> callBack"
            + " -> onSuccess(...), listeners size = " + queue.listeners.size());
        if (queue.listeners.size() > 0) {
            for (Object o : queue.listeners) {
                DownloadListener listener = (DownloadListener) o;
                // Listeners receive currentItem before it is cleared below.
                listener.onDownloaded(DownloadQueue.currentItem);
            }
        }
        File file = (File) responseInfo.result;
        if (file != null) {
            boolean ownerOnly = false;
            // Passing false as ownerOnly makes the file readable by every user, so the package
            // installer running in another process can open it.
            file.setReadable(true, ownerOnly);
            file.setWritable(true);
            Context context = GameApp.getInstance().getApplicationContext();
            AppUtils.installApk(context, file);
        }
        // The same reset-then-advance order as onFailure lets startNext begin the next waiting
        // item.
        DownloadQueue.currentItem = null;

        queue.downloading = false;
        queue.startNext();
    }

}
