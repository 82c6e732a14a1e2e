/*
 * UI step for the first load, posted by GameListResponse once the items are filled and sorted. It
 * creates the adapter if none exists and points gameManager at a new GameItemController. It then
 * attaches key, selection and click listeners to the list view, schedules the delayed focus and
 * hides the tips.
 */
package com.jalreto.activity;

import com.jalreto.adapter.GameListAdapter;
import com.jalreto.data.GameItemController;

final class GameListDisplayTask
    implements Runnable
{
	final GameListResponse owner;

    GameListDisplayTask(GameListResponse gamelistresponse)
    {
        owner = gamelistresponse;
    }

    @Override
    public final void run()
    {
        // The adapter is built only once; a later run reuses it but still replaces the controller
        // and listeners.
        if (owner.owner.activity.adapter == null)
        {
        	owner.owner.activity.adapter = new GameListAdapter(owner.owner.activity.self, owner.owner.activity.items);
        	owner.owner.activity.adapter.markUnselected();
        	owner.owner.activity.adapter.showProgressBars();
        	owner.owner.activity.gameListView.setAdapter(owner.owner.activity.adapter);
        }
        // Each run replaces gameManager.itemController, so download callbacks reach this adapter
        // and list view.
        GameItemController gameitemcontroller = new GameItemController(owner.owner.activity.adapter, owner.owner.activity.gameListView);
        owner.owner.activity.gameManager.itemController = gameitemcontroller;
        owner.owner.activity.gameListView.setOnKeyDownListener(new GalleryKeyListener(this));
        owner.owner.activity.gameListView.setOnItemSelectedListener(new GalleryItemSelectedListener( this));
        owner.owner.activity.gameListView.setOnItemClickListener(new GalleryItemClickListener(this));
        // GalleryFocusDelayTask requests focus 100 ms later, after the adapter and listeners are
        // in place.
        owner.owner.activity.handler.postDelayed(new GalleryFocusDelayTask(this), 100L);
        owner.owner.activity.hideTips();
    }
}
