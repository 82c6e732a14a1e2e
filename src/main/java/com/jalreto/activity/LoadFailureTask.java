/*
 * Holds the GameListResponse that created it and, when run, walks owner.owner.activity.self to
 * reach the screen that shows the failure text.
 */
package com.jalreto.activity;

/**
 * UI-thread step after a failed load, or an empty first one; it shows the loading failure text.
 */
final class LoadFailureTask
    implements Runnable
{
	final GameListResponse owner;

    LoadFailureTask(GameListResponse gamelistresponse)
    {
        owner = gamelistresponse;
    }

    @Override
    public final void run()
    {
    	owner.owner.activity.self.showLoadFailure();
    }
}
