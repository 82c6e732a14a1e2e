/*
 * Gallery callbacks for the game list. A reset reloads the games, and a click on a button acts on
 * the item by its state. A delayed-focus request posts GalleryFocusTask, and a count of DPAD_LEFT
 * presses opens the settings screen. Enqueue, resume and retry are given the activity's focusItem
 * as well as the clicked item.
 */
package com.jalreto.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.jalreto.R;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.GalleryListener;
import com.jalreto.settings.preference.SettingsPreferenceActivity;
import com.jalreto.util.ActivityUtil;
import com.jalreto.util.AppUtils;
import com.jalreto.util.Logger;

import java.util.HashMap;

final class GalleryKeyListener extends GalleryListener
{
	/**
	 * Reaches the activity through owner.owner.owner, the same chain the display task's other
	 * listeners use.
	 */
	final GameListDisplayTask owner;

    GalleryKeyListener(GameListDisplayTask gamelistdisplaytask)
    {
        owner = gamelistdisplaytask;
    }

    @Override
    public final void onGalleryReset()
    {
        // A gallery reset triggers a full reload of the game list.
        owner.owner.owner.activity.loadGames();
    }

    /**
     * The keyCode parameter is only logged; the DPAD_LEFT test reads the key code and action from
     * the event itself.
     */
    @Override
    public final void onKeyDown(int keyCode, KeyEvent keyevent)
    {
    	// Only DPAD_LEFT key-down events count. Other keys and key-up events leave leftKeyCount
    	// unchanged.
    	if (keyevent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && keyevent.getAction() == KeyEvent.ACTION_DOWN)
        	owner.owner.owner.activity.leftKeyCount++;
    	// The check below uses equality, so only the press that makes leftKeyCount exactly 30 opens
    	// settings.
    	Logger.logVerbose((new StringBuilder("count = ")).append(owner.owner.owner.activity.leftKeyCount).append(" , keyCode = ").append(keyCode).toString());
    	// The 30th DPAD_LEFT press opens the hidden settings screen.
    	if (owner.owner.owner.activity.leftKeyCount == 30)
        {
        	// The list is reloaded first, then settings starts from the activity's self reference.
        	// overridePendingTransition follows startActivity so the slide animation applies to
        	// that start.
        	owner.owner.owner.activity.loadGames();
        	Activity activity = owner.owner.owner.activity.self;
        	ActivityUtil.startActivity(activity, SettingsPreferenceActivity.class);
        	activity.overridePendingTransition(R.anim.slide_to_left_from_width_minus, R.anim.slide_to_left_from_0);
        }
    }

    @Override
    public final void onOperateClick(GameItem gameitem, View view)
    {
        // A null view or null item skips both buttons. Otherwise the switch picks the button by
        // the clicked view's id, and any other id returns.
        if (view != null && gameitem != null)
            switch (view.getId())
            {
            default:
                return;

            // Primary button, by state: 6 or 7 enqueue and send a "down" event with name, id and
            // vid. 1 pauses, 2 resumes, 5 installs the local APK, 4 opens, 3 deletes and 8
            // retries. Any other state does nothing.
            case R.id.operate_one: 
                if (gameitem.getState() == GameItem.STATE_NONE || gameitem.getState() == GameItem.STATE_UNINSTALL)
                {
                    // The activity's focusItem is passed alongside the clicked gameitem.
                    owner.owner.owner.activity.gameManager.enqueueItem(owner.owner.owner.activity.focusItem, gameitem);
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
                return;

            // Secondary button: a downloading, paused or failed item is deleted, an installed app
            // is uninstalled by its package name, and a downloaded item goes to
            // gameManager.uninstallItem. Any other state does nothing.
            case R.id.operate_two: 
                if (gameitem.getState() == GameItem.STATE_DOWNLOADING || gameitem.getState() == GameItem.STATE_PAUSE || gameitem.getState() == GameItem.STATE_FAILURE)
                    owner.owner.owner.activity.gameManager.deleteItem(gameitem);
                else
                if (gameitem.getState() == GameItem.STATE_INSTALL)
                    AppUtils.uninstallApp(owner.owner.owner.activity.self, gameitem.getPackageName());
                else
                if (gameitem.getState() == GameItem.STATE_DOWNLOADED)
                    owner.owner.owner.activity.gameManager.uninstallItem(gameitem);
                return;
            }
    }

    @Override
    public final void onFocusDelayed()
    {
        // GalleryFocusTask runs on the activity handler after 100 ms, refreshing the selection
        // before requesting focus.
        owner.owner.owner.activity.handler.postDelayed(new GalleryFocusTask(this), 100L);
    }
}
