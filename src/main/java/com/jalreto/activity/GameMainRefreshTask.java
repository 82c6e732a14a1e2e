package com.jalreto.activity;

/**
 * UI-thread step after a failed load, or an empty first one; it shows the loading failure text.
 */
final class GameMainRefreshTask
    implements Runnable
{
	final GameListResponse owner;

    GameMainRefreshTask(GameListResponse gamelistresponse)
    {
        owner = gamelistresponse;
    }

    @Override
    public final void run()
    {
    	owner.owner.activity.self.showLoadFailure();
    }
}
