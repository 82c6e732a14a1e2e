package com.jalreto.activity;

import com.jalreto.adapter.GameListAdapter;

/**
 * UI-thread step after a later load, changed or not. It builds the adapter if none exists yet;
 * otherwise it hands the re-sorted items to markLoaded.
 */
final class GameListRefreshTask
    implements Runnable
{
	final GameListResponse owner;

    GameListRefreshTask(GameListResponse gamelistresponse)
    {
        owner = gamelistresponse;
    }

    @Override
    public final void run()
    {
        if (owner.owner.activity.adapter == null)
        {
        	owner.owner.activity.adapter = new GameListAdapter(owner.owner.activity.self, owner.owner.activity.items);
        	owner.owner.activity.adapter.markUnselected();
        	owner.owner.activity.adapter.showProgressBars();
        	owner.owner.activity.gameListView.setAdapter(owner.owner.activity.adapter);
        } else
        {
        	owner.owner.activity.adapter.markLoaded(owner.owner.activity.items);
        }
        // Tips are shown on both paths.
        owner.owner.activity.showTips();
    }
}
