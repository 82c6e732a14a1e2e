/*
 * App-wide singleton that runs one game download at a time. Items move between a waiting list, a
 * paused list and a failed list, and the active item is held in the static currentItem with its
 * HttpHandler. The downloading flag gates every start: startNext, enqueue, resume and retry launch
 * GameDataManager.downloadGame only while it is false. DownloadCallback clears the flag and calls
 * startNext when a transfer ends. All public mutators are synchronized on the instance, and the
 * listener fields are shared with DownloadCallback and GameDownloadController.
 */
package com.jalreto.data;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalreto.GameApp;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.DownloadListener;
import com.jalreto.listener.GameItemListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class to serialize download requests and allow control of a queue. Items in
 * the download queue may be paused or cancelled via the user interface.
 */
public final class DownloadQueue {

    /**
     * The handler of the active transfer; pauseActive and remove use it to cancel the transfer.
     */
    private static HttpHandler httpHandler;
    private static DownloadQueue instance;
    private GameDataManager api;
    public LinkedList waitingQueue = new LinkedList();
    /**
     * Static, so GameDownloadController and DownloadCallback read the active item without holding
     * the queue.
     */
    public static GameItem currentItem;
    /**
     * True while a transfer runs. It is set only when downloadGame returns a non-null handler.
     */
    boolean downloading = false;
    LinkedList pausedQueue = new LinkedList();
    LinkedList failedQueue = new LinkedList();
    /**
     * Told each time startNext picks the next waiting item; GameDownloadController installs a
     * QueueChangeListener here.
     */
    GameItemListener listener;
    List listeners = new ArrayList();
    /**
     * One callback instance serves every download this queue starts.
     */
    private RequestCallBack callback = new DownloadCallback(this);

    private DownloadQueue(GameApp app) {
        this.api = app.getManager();
    }

    /**
     * Lazily instantiates the singleton DownloadQueue, using the app's API
     * instance. There should only be one of these throughout the entire
     * application instance.
     * 
     * @param app
     * @return
     */
    public static synchronized DownloadQueue getInstance(GameApp app) {
        if (instance == null) {
            instance = new DownloadQueue(app);
        }
        return instance;
    }

    /**
     * Grabs the first item in the queue.
     * 
     * @return
     */
    private synchronized GameItem takeNextWaiting() {
        // removeFirst throws NoSuchElementException on an empty list; callers either check isEmpty
        // first or add an item just before calling.
        return (GameItem) waitingQueue.removeFirst();
    }

    /**
     * Adds an item to the queue.
     * 
     * @param item
     */
    private synchronized void addWaiting(GameItem item) {
        // contains uses GameItem.equals, so an item that is already waiting is not added twice.
        if (!waitingQueue.contains(item)) {
            waitingQueue.addLast(item);
        }
    }

    /**
     * Determines whether an item is enqueued (whether paused, failed or
     * awaiting download), based on GameItem AppID.
     * 
     * @param item
     * @return
     */
    private boolean isQueued(GameItem item) {
        // Membership is matched by AppId rather than by object, across the current item and the
        // waiting, paused and failed lists.
        if (currentItem != null && item.getAppId() == currentItem.getAppId()) {
            // currently downloading
            return true;
        }
        for (Iterator it = waitingQueue.iterator(); it.hasNext();) {
            // waiting for download
            GameItem aux = (GameItem) it.next();
            if (aux.getAppId() == item.getAppId()) {
                return true;
            }
        }
        for (Iterator it = pausedQueue.iterator(); it.hasNext();) {
            // paused
            GameItem aux = (GameItem) it.next();
            if (aux.getAppId() == item.getAppId()) {
                return true;
            }
        }
        for (Iterator it = failedQueue.iterator(); it.hasNext();) {
            // failed to download
            GameItem aux = (GameItem) it.next();
            if (aux.getAppId() == item.getAppId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the next item in the waiting queue, usually after the current
     * download is completed. An item whose download can't start is passed over.
     */
    final synchronized void startNext() {
        // Items are taken in order until one gets a handler. Each item tried becomes currentItem
        // and is announced to the listener. Example: with waiting [A, B], if A gets no handler and
        // B does, B is current and downloading is true. If none gets a handler, the last item
        // tried stays current.
        if (!downloading) {
            while (!downloading && !waitingQueue.isEmpty()) {
                GameItem next = takeNextWaiting();
                currentItem = next;
                if (listener != null) {
                    listener.onItemSelected(next);
                }
                httpHandler = api.downloadGame(currentItem, callback);
                downloading = httpHandler != null;
            }
        }
    }

    /**
     * Enqueues an item, and starts downloading it if nothing is downloading.
     * 
     * @param item
     */
    public final synchronized void enqueue(GameItem item) {
        // When idle, the head of the waiting list is removed as currentItem and a download for the
        // given item starts; downloading then records whether a handler came back.
        if (!waitingQueue.contains(item)) {
            addWaiting(item);

            if (!downloading) {
                currentItem = takeNextWaiting();
                httpHandler = api.downloadGame(item, callback);
                downloading = httpHandler != null;
            }
        }
    }

    /**
     * Adds a listener for the download queue. Listeners are notified on
     * download progress and finish.
     * 
     * @param listener
     */
    public final synchronized void addListener(DownloadListener listener) {
        // A listener that is already registered is not added again.
        if (listeners != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Clears the queue, cancelling any active download and emptying the queue.
     */
    public final synchronized void clear() {
        // The waiting list is emptied first, so the startNext inside pauseActive finds nothing to
        // start. The singleton is then dropped, so the next getInstance builds a new queue.
        if (waitingQueue != null) {
            waitingQueue.clear();
        }
        if (httpHandler != null && currentItem != null) {
            pauseActive(currentItem);
        }
        instance = null;
    }

    /**
     * Cancels the active download, moves it to the paused queue and starts the
     * next waiting item.
     * 
     * @param item
     */
    public final synchronized void pauseActive(GameItem item) {
        // This acts only when the item matches the current one by AppId and a handler exists.
        // downloading is reset before startNext, which would otherwise do nothing.
        if (currentItem != null
            && item.getAppId() == currentItem.getAppId() && httpHandler != null) {

            this.downloading = false;

            httpHandler.cancel();

            currentItem = null;

            pausedQueue.add(item);

            startNext();
        }

    }

    /**
     * Removes a listener from the download queue.
     * 
     * @param listener
     */
    public final synchronized void removeListener(DownloadListener listener) {
        if (listeners != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Resumes a paused item, or enqueues it if it cannot start right away.
     * 
     * @param item
     * @return
     */
    public final synchronized boolean resume(GameItem item) {

        // A known item is restarted directly when nothing is downloading. Otherwise it leaves the
        // paused list and is enqueued. Example: resuming while another item downloads puts it at
        // the end of the waiting list and returns false.
        if (isQueued(item) && !downloading) {
            pausedQueue.remove(item);
            currentItem = item;
            httpHandler = api.downloadGame(item, callback);
            downloading = httpHandler != null;
            return true;
        } else {
            pausedQueue.remove(item);
            enqueue(item);
        }
        return false;
    }

    /**
     * Retries a failed download.
     * 
     * @param item
     * @return
     */
    public final synchronized boolean retry(GameItem item) {
        // When nothing is downloading, a known item leaves the failed list and restarts right
        // away; otherwise it is passed to enqueue.
        if (isQueued(item) && !downloading) {

            failedQueue.remove(item);

            currentItem = item;
            httpHandler = GameApp.getInstance().getManager()
                .downloadGame(item, callback);
            downloading = httpHandler != null;
            return true;
        } else {
            enqueue(item);
        }
        return false;
    }

    /**
     * Removes an item from the queue.
     * 
     * @param item
     */
    public final synchronized void remove(GameItem item) {
        // The active item is cancelled and all active state is cleared. Any other item is removed
        // from whichever lists hold it. Both paths end in startNext, so removing the active item
        // starts the next waiting one.
        if (httpHandler != null && currentItem != null
            && item.getAppId() == currentItem.getAppId()) {
            httpHandler.cancel();
            currentItem = null;
            httpHandler = null;
            downloading = false;
        } else {
            if (waitingQueue.contains(item)) {
                waitingQueue.remove(item);
            }
            if (pausedQueue.contains(item)) {
                pausedQueue.remove(item);
            }
            if (failedQueue.contains(item)) {
                failedQueue.remove(item);
            }
        }
        startNext();
    }
}
