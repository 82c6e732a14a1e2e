package com.jalreto.activity;

/**
 * UI-thread step after a failed load; it only hides the loading indicator.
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
    	owner.owner.activity.self.hideLoading();
    }
}
