/*
 * Main screen listing games. onCreate starts a background load of the list, registers a download
 * listener and queues an update check. Re-sorting runs as SortAndRefreshTask on the executor,
 * which sorts items by open time and posts RefreshUiTask to the UI thread to notify the adapter
 * and restore focusIndex and focusItem. Install and remove broadcasts update the focused item's
 * button and the corner marks through the download controller's item controller, then trigger a
 * re-sort. The back key shows an exit dialog wired to ExitAppTask.
 */
package com.jalreto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalreto.GameApp;
import com.jalreto.R;
import com.jalreto.adapter.GameListAdapter;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.DownloadListenerAdapter;
import com.jalreto.data.GameDataManager;
import com.jalreto.data.GameDownloadController;
import com.jalreto.data.GameItemCache;
import com.jalreto.data.GameItemController;
import com.jalreto.util.DialogUtils;
import com.jalreto.util.FileUtils;
import com.jalreto.util.Logger;
import com.jalreto.widget.BriefGameListView;
import com.jalreto.widget.TipsLoadingView;
import com.talmetec.agent.StatsAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GameMainActivity extends AbstractActivity {

	BriefGameListView gameListView;
	Handler handler;
	/**
	 * Sorted off the UI thread by SortAndRefreshTask; RefreshUiTask reads it on the UI thread.
	 */
	List<GameItem> items;
	GameListAdapter adapter;
	GameOpenTimeComparator comparator;

	int leftKeyCount;
	/**
	 * Index into items of the focused entry; a refresh resets it to 0 or clamps it to the last
	 * index.
	 */
	int focusIndex;
	/**
	 * Item at focusIndex after the last refresh; compared by appId with items from package
	 * broadcasts.
	 */
	GameItem focusItem;

	private final DownloadListenerAdapter downloadListener = new GameMainDownloadListener(
			this);

	/**
	 * 启动游戏并记录打开时间
	 */
	static void openGame(GameMainActivity activity, GameItem item) {
		String packageName = item.getPackageName();
		GameDataManager manager = GameApp.getInstance().getManager();
		Activity context = activity.self;
		// Null when the package has no launcher activity, in which case a toast is shown instead.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			// NEW_TASK puts the game in its own task rather than on this app's stack.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launchIntent);
		} else {
			Toast.makeText(context, R.string.open_app_error, Toast.LENGTH_SHORT).show();
		}
		// Open time goes to the stored row and the cached item so the open-time sort sees it; this
		// runs whether or not the launch succeeded.
		GameItem savedItem = manager.findGameByPackageName(packageName);
		if (savedItem != null) {
			long time = new Date().getTime();
			savedItem.setOpenTime(time);
			manager.saveGameItem(savedItem);
			GameItemCache.getInstance().getGameItem(savedItem.getPackageName()).setOpenTime(time);
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gameName", item.getName());
		map.put("gameId", String.valueOf(item.getId()));
		map.put("gameVid", String.valueOf(item.getVid()));
		StatsAgent.onEvent(activity.self, "open", map);
		// true: list is re-sorted and focus jumps back to index 0.
		activity.reloadList(true);
	}

	/**
	 * 获得可下载应用
	 */
	void loadGames() {
		// Shows loading, then queues the load on the executor.
		showLoading();
		runInBackground(new LoadGamesTask(this));
	}

	@Override
	protected final void onNetworkConnected() {

		// Each reconnect reloads the whole list.
		loadGames();

	}

	@Override
	protected final void onPackageChanged(GameItem item, String action) {

		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			// 安装
			if (gameManager != null) {
				GameDownloadController controller = gameManager;
				GameItem focus = focusItem;
				if (controller.itemController != null) {
					GameItemController binding = controller.itemController;
					// The detail button switches to installed only when the new package is the
					// focused one; otherwise only corner marks are redrawn.
					if (focus != null && item != null && focus.getAppId() == item.getAppId()) {
						binding.listView.setButtonStatus(GameItem.STATE_INSTALL);
						binding.adapter.updateItemState(item);
					} else {
						binding.adapter.refreshCornerMarks();
					}
				}
				// false keeps the current focus, clamped to the new list size.
				reloadList(false);
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// 删除
			if (gameManager != null) {
				GameDownloadController controller = gameManager;
				GameItem focus = focusItem;
				Logger.logDebug("unInstalled(*, *) : focusItem = " + focus + "  --  item = " + item);
				if (item != null) {
					// Deletes the folder named after the package beside this app's obb directory;
					// e.g. obb dir /x/obb/this.app with package com.g gives /x/obb/com.g.
					FileUtils.deleteRecursively(controller.activity.getObbDir().getParent() + "/"
							+ item.getPackageName());
					if (controller.itemController != null) {
						GameItemController binding = controller.itemController;
						if (focus != null && focus.getAppId() == item.getAppId()) {
							binding.listView.setButtonStatus(GameItem.STATE_UNINSTALL);
						}
						binding.adapter.updateItemState(item);
					}
				}
				reloadList(false);
			}
		}
	}

	public final void reloadList(boolean reset) {

		runInBackground(new SortAndRefreshTask(this, reset));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Metrics are logged only in verbose mode; the second assignment replaces the window's
		// metrics with the application resources' metrics.
		if (Logger.verbose) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			dm = getApplicationContext().getResources().getDisplayMetrics();

			Logger.logDebug("widht" + dm.widthPixels + " --- height = "
							+ dm.heightPixels + " ---- density = " + dm.density
							+ " --- xdpi = " + dm.xdpi + " --- ydpi = "
							+ dm.ydpi);
		}

		loadingTips = (TipsLoadingView) findViewById(R.id.loading_tips);

		gameListView = ((BriefGameListView) findViewById(R.id.game_listView));
		gameListView.setTitle("遥控器游戏");

		// Main-looper handler, used to post the delayed gallery focus after a reset refresh.
		handler = new Handler(getMainLooper());

		// Must exist before loadGames, because background tasks sort this list.
		items = new ArrayList<GameItem>();

		loadGames();

		GameApp.getInstance().getDownloadQueue().addListener(downloadListener);

		runInBackground(new UpdateCheckTask(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.logVerbose("main on key down");
		}
		// Back is consumed and opens the exit dialog; other keys go to the base handling.
		boolean handled = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			DialogUtils.showDialog(self, R.layout.exit_dialog_layout,
					R.string.exit_tip, R.string.exit, R.string.back,
					new ExitAppTask(this));
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatsAgent.onPageEnd("RemoteMainPage");
        StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatsAgent.onPageStart("RemoteMainPage");
        StatsAgent.onResume(this);

	
		// adapter stays null until the list is first bound; marks are redrawn in case installs
		// changed while paused.
		if(adapter != null){
			adapter.refreshCornerMarks();
            adapter.refreshFocusedIcon();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the listener added in onCreate; super.onDestroy already dropped the base
		// receivers.
		GameApp.getInstance().getDownloadQueue().removeListener(downloadListener);
		if (adapter != null)
			adapter.release();
	}
}
