/*
 * Storage screen listing installed non-system apps plus downloaded but uninstalled games, sorted
 * by GameSizeComparator, with a chart of used and free storage. loadInstalledApps fills
 * installedApps from the package manager through GameItemCache entries. onCreate then appends
 * completed games and binds the adapter. removeApp and onPackageChanged prune or rebuild the list,
 * then refresh the counts, the chart and the sort. Uninstall clicks reach removeApp through
 * UninstallClickListener.
 */
package com.jalreto.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.data.GameItemCache;
import com.jalreto.util.AppUtils;
import com.jalreto.util.ListUtils;
import com.jalreto.util.Logger;
import com.jalreto.widget.ChartView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameUninstallListActivtiy extends AbstractActivity {
	private ListView appListView;
	private TextView installNumView;
	private TextView spaceUsedView;
	private TextView spaceRestView;
	private GameUninstallListAdapter adapter;
	private ChartView chart;
	private GameSizeComparator comparator;
	List<GameItem> installedApps;

	/**
	 * Appends to the given list rather than replacing it, so a reload must clear the list first.
	 */
	private void loadInstalledApps(List<GameItem> installedApps) {
		PackageManager packageManager = this.getPackageManager();
		List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				PackageInfo info = pInfo.get(i);
				// System apps are skipped.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					continue;
				String packageName = info.applicationInfo.packageName;
				String appName = info.applicationInfo.loadLabel(packageManager).toString();
				Drawable icon = info.applicationInfo.loadIcon(packageManager);
				String localPath = info.applicationInfo.publicSourceDir;
				String versionName = info.versionName;

				File file = new File(localPath);
				// Size is only the apk at publicSourceDir, without data or cache; File.length
				// gives 0 if the file can't be read.
				long filesize = file.length();
				float filesizeMB = AppUtils.bytesToMb(filesize);
				// Overwrites fields of the shared cached entry for the package instead of building
				// a new item.
				GameItem item = GameItemCache.getInstance().getGameItem(packageName);
				item.setPackageName(packageName);
				item.setName(appName);
				item.setIconDrawable(icon);
				item.setLocalPath(localPath);
				// Size is kept as text: the float followed by "MB".
				item.setApkReadSize(filesizeMB + "MB");
				item.setVersionName(versionName);
				item.setState(GameItem.STATE_INSTALL);
				installedApps.add(item);
			}

		}
	}

	/**
	 * Sorts, then notifies the adapter; must run on the UI thread.
	 */
	private void sortAndRefresh() {
		if (comparator == null)
			this.comparator = new GameSizeComparator(this);
		Collections.sort(installedApps, comparator);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Chart max is free plus used MB and progress is used MB; e.g. 3000 MB used and 5000 MB free
	 * gives max 8000 and progress 3000, fractions truncated by the int casts.
	 */
	private void refreshSpaceInfo() {
		String installNumString = this.getResources().getString(R.string.game_install_num_value,
				installedApps.size());
		installNumView.setText(installNumString);
		String usedSpaceString = this.getResources().getString(R.string.game_space_value,
				AppUtils.getUsedStorageMb());
		String restSpaceString = this.getResources().getString(R.string.game_space_value,
				AppUtils.bytesToMb(AppUtils.getAvailableStorageBytes()));
		spaceUsedView.setText(usedSpaceString);
		spaceRestView.setText(restSpaceString);
		chart.setMax((int) (AppUtils.bytesToMb(AppUtils.getAvailableStorageBytes()) + AppUtils
				.getUsedStorageMb()));
		chart.setProgress((int) AppUtils.getUsedStorageMb());
	}

	@Override
	public void onBackPressed() {
		finish();
		// Replaces the exit animation right after finish with a slide to the right.
		overridePendingTransition(R.anim.slide_to_right_from_width, R.anim.slide_to_right_from_0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_soft_uninstall);
		Logger.logVerbose("uninstall on create");
		appListView = (ListView) findViewById(R.id.game_app_list_id);
		installNumView = (TextView) findViewById(R.id.install_apknum_id);
		spaceUsedView = (TextView) findViewById(R.id.used_space_id);
		spaceRestView = (TextView) findViewById(R.id.rest_space_id);
		chart = (ChartView) findViewById(R.id.space_used_percent);
		if (installedApps == null) {
			installedApps = new ArrayList<GameItem>();
		}
		loadInstalledApps(installedApps);

		// 显示已下载完的游戏
		List<GameItem> items = getStore().getCompletedGames();
		if (!ListUtils.isEmpty(items))
			installedApps.addAll(items);

		adapter = new GameUninstallListAdapter(this, self);
		appListView.setItemsCanFocus(true);
		if (comparator == null)
			comparator = new GameSizeComparator(this);
		// Sorted before binding, so the first layout already shows sorted order.
		Collections.sort(installedApps, comparator);
		appListView.setAdapter(adapter);
		refreshSpaceInfo();
	}

	@Override
	protected final void onNetworkConnected() {

	}

	public final void removeApp(GameItem appInfo) {
		// Drops the row and refreshes the counts before the uninstall request; the resulting
		// removal broadcast later rebuilds the list.
		this.installedApps.remove(appInfo);
		refreshSpaceInfo();
		sortAndRefresh();
		GameItem item = GameItemCache.getInstance().getGameItem(
				appInfo.getPackageName());
		if (item != null) {
			// Cached state reset to none.
			item.setState(GameItem.STATE_NONE);
		}
		this.gameManager.uninstallItem(appInfo);
	}

	@Override
	protected final void onPackageChanged(GameItem item, String action) {

		// 重新刷新游戏列表和安装空间
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)
			|| Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// Any add or remove rebuilds the whole list from scratch; the passed item is not used.
			installedApps.clear();
			loadInstalledApps(installedApps);
			// 显示已下载完
			List<GameItem> items = getStore().getCompletedGames();
			installedApps.addAll(items);
			sortAndRefresh();
			refreshSpaceInfo();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
