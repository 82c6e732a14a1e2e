/*
 * Handles a click on a gallery item. It looks the item up in the activity's items list and acts on
 * its download state: start a download and send a "down" stats event, pause, resume, install the
 * downloaded APK, open the game, delete or retry. A state not matched does nothing.
 */
package com.jalreto.activity;

import com.jalreto.bean.GameItem;
import com.jalreto.util.AppUtils;
import com.jalreto.widget.OnItemClickListener;

import java.util.HashMap;

final class GalleryItemClickListener
    implements OnItemClickListener
{

final GameListDisplayTask owner;

    GalleryItemClickListener(GameListDisplayTask gamelistdisplaytask)
    {
        owner = gamelistdisplaytask;
    }

    @Override
    public final void onItemClick(int i)
    {
        // The index goes straight to items.get, so it must lie within items; the check below only
        // skips a null entry.
        GameItem gameitem = owner.owner.owner.activity.items.get(i);
        if (gameitem == null)
            return;
        if (gameitem.getState() == GameItem.STATE_NONE || gameitem.getState() == GameItem.STATE_UNINSTALL)
        {
            // Enqueue, resume and retry are given the activity's focusItem as well as the clicked
            // item.
            owner.owner.owner.activity.gameManager.enqueueItem(owner.owner.owner.activity.focusItem, gameitem);
            // The stats map carries the name, id and vid as strings, sent under the event key
            // "down".
            HashMap hashmap = new HashMap();
            hashmap.put("gameName", gameitem.getName());
            hashmap.put("gameId", String.valueOf(gameitem.getId()));
            hashmap.put("gameVid", String.valueOf(gameitem.getVid()));
            com.talmetec.agent.StatsAgent.onEvent(owner.owner.owner.activity.self, "down", hashmap);
        } else
        if (gameitem.getState() == GameItem.STATE_DOWNLOADING)
            owner.owner.owner.activity.gameManager.pauseItem(gameitem);
        else
        if (gameitem.getState() == GameItem.STATE_PAUSE)
            owner.owner.owner.activity.gameManager.resumeItem(owner.owner.owner.activity.focusItem, gameitem);
        else
        if (gameitem.getState() == GameItem.STATE_DOWNLOADED)
            AppUtils.installApkPath(owner.owner.owner.activity.self, gameitem.getLocalPath());
        else
        if (gameitem.getState() == GameItem.STATE_INSTALL)
            GameMainActivity.openGame(owner.owner.owner.activity, gameitem);
        else
        if (gameitem.getState() == GameItem.STATE_CANCEL)
            owner.owner.owner.activity.gameManager.deleteItem(gameitem);
        else
        if (gameitem.getState() == GameItem.STATE_FAILURE)
            owner.owner.owner.activity.gameManager.retryItem(owner.owner.owner.activity.focusItem, gameitem);
    }
}
