package com.jalreto.activity;

import com.jalreto.adapter.SelectionState;
import com.jalreto.bean.GameItem;
import com.jalreto.data.GameDownloadController;
import com.jalreto.data.GameItemController;
import com.jalreto.listener.DownloadListenerAdapter;

/**
 * Passes finished and failed downloads to the current item controller. It does nothing while
 * gameManager or its itemController is null.
 */
final class GameMainDownloadListener extends DownloadListenerAdapter
{
	final GameMainActivity activity;

    GameMainDownloadListener(GameMainActivity gamemainactivity)
    {
        activity = gamemainactivity;
    }

    @Override
    public final void onDownloadFailed(GameItem gameitem)
    {
        if (activity.gameManager == null)
            return;
        GameDownloadController gamedownloadcontroller;
        GameItem focus;
        GameItemController gameitemcontroller;
        gamedownloadcontroller = activity.gameManager;
        focus = activity.focusItem;
        if (gamedownloadcontroller.itemController == null)
            return;
        gameitemcontroller = gamedownloadcontroller.itemController;
        gameitemcontroller.adapter.updateDownloadState(gameitem);
        // Items are matched by appId. The button status changes only for the focused item, while
        // updateDownloadState runs for any item.
        if (focus != null && focus.getAppId() == gameitem.getAppId())
        	gameitemcontroller.listView.setButtonStatus(GameItem.STATE_FAILURE);
    }

    @Override
    public final void onDownloaded(GameItem gameitem)
    {
        if (activity.gameManager == null)
            return;
        GameDownloadController gamedownloadcontroller;
        GameItem focus;
        GameItemController gameitemcontroller;
        gamedownloadcontroller = activity.gameManager;
        focus = activity.focusItem;
        if (gamedownloadcontroller.itemController != null)
        {
            gameitemcontroller = gamedownloadcontroller.itemController;
            if (focus != null && focus.getAppId() == gameitem.getAppId())
            {
            	// Selection for the focused item depends on enabled: NONE when true,
            	// SELECTED_UNFOCUS otherwise.
            	gameitemcontroller.listView.setButtonStatus(GameItem.STATE_DOWNLOADED);
                if (gameitemcontroller.preferences.enabled)
                	gameitemcontroller.adapter.updateSelection(SelectionState.NONE);
                else
                	gameitemcontroller.adapter.updateSelection(SelectionState.SELECTED_UNFOCUS);
            }
            gameitemcontroller.adapter.updateDownloadState(gameitem);
        }
        // reloadList(false) runs for every finished download, even without an itemController, but
        // not when gameManager is null.
        activity.reloadList(false);
    }
}
