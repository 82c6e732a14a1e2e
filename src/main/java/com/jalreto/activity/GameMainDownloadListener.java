package com.jalreto.activity;

import com.jalreto.adapter.SelectionState;
import com.jalreto.bean.GameItem;
import com.jalreto.data.GameDownloadController;
import com.jalreto.data.GameItemController;
import com.jalreto.listener.DownloadListenerAdapter;

/**
 * Passes download start and finish to the current item controller. It does nothing while
 * gameManager or its itemView is null.
 */
final class GameMainDownloadListener extends DownloadListenerAdapter
{
	final GameMainActivity activity;

    GameMainDownloadListener(GameMainActivity gamemainactivity)
    {
        activity = gamemainactivity;
    }

    @Override
    public final void onFinish(GameItem gameitem)
    {
        if (activity.gameManager == null)
            return;
        GameDownloadController gamedownloadcontroller;
        GameItem gameitem1;
        GameItemController gameitemcontroller;
        gamedownloadcontroller = activity.gameManager;
        gameitem1 = activity.focusItem;
        if (gamedownloadcontroller.itemView == null)
            return;
        gameitemcontroller = gamedownloadcontroller.itemView;
        gameitemcontroller.dataManager.updateDownloadState(gameitem);
        // Items are matched by appId. The button status changes only for the focused item, while
        // updateDownloadState runs for any item.
        if (gameitem1 != null && gameitem1.getAppId() == gameitem.getAppId())
        	gameitemcontroller.listView.setButtonStatus(GameItem.STATE_FAILURE);
    }

    @Override
    public final void onStart(GameItem gameitem)
    {
        if (activity.gameManager == null)
            return;
        GameDownloadController gamedownloadcontroller;
        GameItem gameitem1;
        GameItemController gameitemcontroller;
        gamedownloadcontroller = activity.gameManager;
        gameitem1 = activity.focusItem;
        if (gamedownloadcontroller.itemView != null)
        {
            gameitemcontroller = gamedownloadcontroller.itemView;
            if (gameitem1 != null && gameitem1.getAppId() == gameitem.getAppId())
            {
            	// Selection for the focused item depends on enabled: NONE when true,
            	// SELECTED_UNFOCUS otherwise.
            	gameitemcontroller.listView.setButtonStatus(GameItem.STATE_DOWNLOADED);
                if (gameitemcontroller.gameManager.enabled)
                	gameitemcontroller.dataManager.updateSelection(SelectionState.NONE);
                else
                	gameitemcontroller.dataManager.updateSelection(SelectionState.SELECTED_UNFOCUS);
            }
            gameitemcontroller.dataManager.updateDownloadState(gameitem);
        }
        // reloadList(false) runs on every start even without an itemView, but not when gameManager
        // is null.
        activity.reloadList(false);
    }
}
