/*
 * Posted 100 ms after GalleryKeyListener.onFocusDelayed is called. It reaches the activity through
 * the listener's owner chain, refreshes the gallery selection and then requests focus.
 */
package com.jalreto.activity;

final class GalleryFocusTask
    implements Runnable
{

	final GalleryKeyListener owner;

    GalleryFocusTask(GalleryKeyListener gallerykeylistener)
    {
        owner = gallerykeylistener;
    }

    @Override
    public final void run()
    {
    	owner.owner.owner.owner.activity.gameListView.getGallery().refreshSelection();
    	owner.owner.owner.owner.activity.gameListView.getGallery().requestFocus();
    }
}
