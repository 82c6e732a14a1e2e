/*
 * Base for the app's activities. Each instance registers package add/remove and connectivity
 * receivers plus a download listener in onCreate and removes them in onDestroy, passing events to
 * the two abstract hooks that subclasses implement. A static stack tracks the live instances so
 * exitApp can pause pending downloads, finish every activity and end the process. Background work
 * goes to the app-wide task executor wrapped in ActivityTask. Once a subclass assigns loadingTips,
 * the show and hide helpers drive it.
 */
package com.jalreto.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;

import com.lidroid.xutils.db.sqlite.Selector;
import com.jalreto.GameApp;
import com.jalreto.bean.GameItem;
import com.jalreto.PreferenceStore;
import com.jalreto.listener.DownloadListener;
import com.jalreto.data.DownloadQueue;
import com.jalreto.data.GameDataManager;
import com.jalreto.data.GameDownloadController;
import com.jalreto.util.Logger;
import com.jalreto.widget.TipsLoadingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public abstract class AbstractActivity extends Activity {
    /**
     * 最近启动的activity,程序退出时结束所有的activity
     */
    private static Stack activityStack = new Stack();

    public PreferenceStore settings = PreferenceStore.getInstance();

    /**
     * Set to this in onCreate and read by helper classes as the activity context.
     */
    protected AbstractActivity self;

    private static final IntentFilter packageFilter = new IntentFilter();
    private static final IntentFilter connectivityFilter;

    protected TipsLoadingView loadingTips;

    protected GameDownloadController gameManager;

    static {
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry the package name as a package: URI, so the filter must accept
        // that scheme or nothing matches.
        packageFilter.addDataScheme("package");
        packageFilter.setPriority(Integer.MAX_VALUE);
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    /**
     * Built per instance with a back-reference, so each broadcast reaches this activity's hooks.
     */
    private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private final DownloadListener installListener = new StateChangeListener(this);

    /**
     * Static so receivers and tasks holding no activity can still reach the app's data manager.
     */
    public static GameDataManager getStore() {
        return GameApp.getInstance().getManager();
    }

    private final BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    /**
     * Lazily fetches the shared controller once per activity. Subclasses read gameManager
     * directly, and it stays null until onCreate calls this.
     */
    private synchronized GameDownloadController getGameManager() {
        if (gameManager == null) {
            gameManager = GameDownloadController.getInstance(this);
        }
        return gameManager;
    }

    /**
     * Called from ConnectivityReceiver when a connectivity broadcast arrives and the network
     * reports connected.
     */
    protected abstract void onNetworkConnected();

    /**
     * Called after PackageChangeReceiver has updated stored and cached state; item is null when no
     * suitable stored game matched.
     */
    protected abstract void onPackageChanged(GameItem item, String action);

    /**
     * Returns at once; task runs on an executor thread, so it must not touch views directly.
     */
    public final void runInBackground(final Runnable task) {
        GameApp.getInstance().getTaskExecutor().submit(new ActivityTask(this, task));
    }

    /**
     * No-op until a subclass assigns loadingTips.
     */
    public final void showLoading() {
        if (loadingTips != null)
            loadingTips.showLoading();
    }

    /**
     * Does nothing while loadingTips is unset.
     */
    public final void hideTips() {
        if (loadingTips != null)
            loadingTips.hide();
    }

    /**
     * Switches the tips view to its failure display.
     */
    public final void showLoadFailure() {
        if (loadingTips != null)
            loadingTips.showFailure();
    }

    /**
     * 应用退出
     */
    @SuppressWarnings("unchecked")
    protected final void exitApp() {
        // 删除apk
        GameDataManager manager = GameApp.getInstance().getManager();
        // Stored games in uninstalled state are deleted before exit; a query or delete failure is
        // only logged, so shutdown carries on.
        try {

            List<GameItem> gs = manager.app.getDb().findAll(
                    Selector.from(GameItem.class).where("state", "=", GameItem.STATE_UNINSTALL));

            if (gs != null && gs.size() != 0) {
                for (GameItem item : gs) {

                    manager.deleteGameItem(item.getPackageName());

                }

            }
        }
        catch (Exception e) {
            Logger.logErrorMessage("delete apk error", e);
        }

        GameDownloadController controller = getGameManager();
        DownloadQueue downloadQueue = controller.downloadQueue;
        // The in-progress item is held statically on DownloadQueue, not on this queue instance.
        GameItem gameItem = DownloadQueue.currentItem;
        if (gameItem != null) {
            gameItem.setState(GameItem.STATE_PAUSE);
            controller.api.saveGameItem(gameItem);
        }
        // Waiting items are copied so they can be marked paused and saved in one batch before the
        // queue is cleared.
        List<GameItem> list = new ArrayList<GameItem>();
        if (!downloadQueue.waitingQueue.isEmpty()) {
            list.addAll(downloadQueue.waitingQueue);
        }
        if (list.size() > 0) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                GameItem queuedItem = (GameItem) iterator.next();
                queuedItem.setState(GameItem.STATE_PAUSE);
            }
            controller.api.saveGameItems(list);
        }
        controller.downloadQueue.clear();

        // Pops until the stack is empty or a null entry is met; finish() also removes from the
        // stack, which finds nothing once popped.
        boolean popping = true;
        while (popping && !activityStack.isEmpty()) {
            AbstractActivity abstractactivity = (AbstractActivity) activityStack.pop();
            if (abstractactivity != null) {
                abstractactivity.finish();
            } else {
                popping = false;
            }
        }
        // Ends the process after finishing activities, so all static state, the stack included, is
        // discarded.
        Process.killProcess(Process.myPid());
    }

    @Override
    public void finish() {
        super.finish();
        // Keeps the stack limited to unfinished activities.
        activityStack.remove(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister calls in onDestroy; each instance registers its own
        // receivers.
        registerReceiver(packageReceiver, packageFilter);
        registerReceiver(connectivityReceiver, connectivityFilter);

        self = this;
        activityStack.add(this);
        getGameManager();

        // Keeps stored and cached download state in step while this activity exists.
        GameApp.getInstance().getDownloadQueue().addListener(installListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        GameApp.getInstance().getDownloadQueue().removeListener(installListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
