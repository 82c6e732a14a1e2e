/*
 * Applies download-state changes for a game list screen. It sets a GameItem's state, mirrors it on
 * the list view's button when that item is the one shown, and refreshes the adapter. The data
 * manager, download queue and preference store are taken from app singletons at construction.
 */
package com.jalreto.data;

import com.jalreto.GameApp;
import com.jalreto.PreferenceStore;
import com.jalreto.adapter.GameListAdapter;
import com.jalreto.adapter.SelectionState;
import com.jalreto.bean.GameItem;
import com.jalreto.util.Logger;
import com.jalreto.widget.BriefGameListView;

public final class GameItemController {
	public BriefGameListView listView;
	public GameListAdapter adapter;

	GameDataManager gameData;

	private DownloadQueue downloadQueue;
	public PreferenceStore preferences;

	public GameItemController(GameListAdapter adapter, BriefGameListView listView) {
		this.adapter = adapter;
		this.listView = listView;

		this.gameData = GameApp.getInstance().getManager();

		this.downloadQueue = GameApp.getInstance().getDownloadQueue();
		this.preferences = PreferenceStore.getInstance();
	}


	public final void markItemNotDownloaded(GameItem item) {

		item.setState(GameItem.STATE_NONE);
		listView.setButtonStatus(GameItem.STATE_NONE);
		adapter.updateDownloadState(item);

	}

	/**
	 * curItem is the item shown on screen. itemToUpdate gets STATE_CANCEL unless the download
	 * queue is working on the same appId. The result is always saved and pushed to the adapter,
	 * and the selection resets to SELECTED_UNFOCUS.
	 */
	public final void updateItemState(GameItem curItem, GameItem itemToUpdate) {

		//如果当前下载的正是将要更新的，则将其状态置为正在下载状态
		if (downloadQueue.currentItem == null
				|| itemToUpdate.getAppId() != downloadQueue.currentItem.getAppId()) {
			itemToUpdate.setState(GameItem.STATE_CANCEL);
			if (curItem != null && curItem.getAppId() == itemToUpdate.getAppId()) {
				listView.setButtonStatus(GameItem.STATE_CANCEL);
			}
		} else {
			itemToUpdate.setState(GameItem.STATE_DOWNLOADING);
			if (curItem != null && curItem.getAppId() == itemToUpdate.getAppId()) {
				listView.setButtonStatus(GameItem.STATE_DOWNLOADING);
			}
			Logger.logVerbose("game manager downloading");
		}

		gameData.saveGameItem(itemToUpdate);
		adapter.updateDownloadState(itemToUpdate);
		adapter.updateSelection(SelectionState.SELECTED_UNFOCUS);
	}

}
