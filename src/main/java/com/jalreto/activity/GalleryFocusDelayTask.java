/*
 * Runs on the activity handler 100 ms after GameListDisplayTask wires up the gallery. It refreshes
 * the gallery selection first and only then gives it focus.
 */
package com.jalreto.activity;

final class GalleryFocusDelayTask
    implements Runnable
{
	final GameListDisplayTask owner;

    GalleryFocusDelayTask(GameListDisplayTask gamelistdisplaytask)
    {
        owner = gamelistdisplaytask;
    }

    @Override
    public final void run()
    {
    	owner.owner.owner.activity.gameListView.getGallery().refreshSelection();
    	owner.owner.owner.activity.gameListView.getGallery().requestFocus();
    }
}
