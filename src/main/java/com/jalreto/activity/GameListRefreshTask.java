package com.jalreto.activity;

import com.jalreto.adapter.GameListAdapter;

/**
 * UI-thread step after a later load, changed or not. It builds the adapter if none exists yet;
 * otherwise it hands the re-sorted items to markLoaded, and tells the gallery when they changed.
 */
final class GameListRefreshTask
    implements Runnable
{
	final GameListResponse owner;
	final boolean changed;

    GameListRefreshTask(GameListResponse gamelistresponse, boolean changed)
    {
        owner = gamelistresponse;
        this.changed = changed;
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
        	if (changed)
        		owner.owner.activity.adapter.notifyDataSetChanged();
        }
        // Tips are hidden on both paths.
        owner.owner.activity.hideTips();
    }
}
