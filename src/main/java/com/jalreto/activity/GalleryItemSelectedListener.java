/*
 * Copies the gallery selection into the activity: the page counter, focusItem, focusIndex and the
 * details panel. The click and key listeners later read focusItem.
 */
package com.jalreto.activity;

import com.jalreto.widget.OnItemSelectedListener;

final class GalleryItemSelectedListener
    implements OnItemSelectedListener
{

	final GameListDisplayTask owner;

    GalleryItemSelectedListener(GameListDisplayTask gamelistdisplaytask)
    {
        owner = gamelistdisplaytask;
    }

    @Override
    public final void onItemSelected(int i)
    {
        if (owner.owner.owner.activity.items == null)
            return;
        // Indexes outside items are ignored. Page numbers are 1-based: index 0 of 12 items shows
        // page 1 of 12.
        if (i < 0 || i >= owner.owner.owner.activity.items.size())
        {
            return;
        } else
        {
        	owner.owner.owner.activity.gameListView.setPageInfo(i + 1, owner.owner.owner.activity.items.size());
        	owner.owner.owner.activity.focusItem = owner.owner.owner.activity.items.get(i);
        	owner.owner.owner.activity.focusIndex = i;
        	owner.owner.owner.activity.gameListView.setDetails(owner.owner.owner.activity.focusItem);
            return;
        }
    }
}
