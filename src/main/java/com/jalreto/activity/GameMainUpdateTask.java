package com.jalreto.activity;

/**
 * Runnable that only calls exitApp, so the call can be posted to a handler.
 */
final class GameMainUpdateTask
    implements Runnable
{
	final GameMainActivity activity;

    GameMainUpdateTask(GameMainActivity gamemainactivity)
    {
        activity = gamemainactivity;
    }

    @Override
    public final void run()
    {
    	activity.exitApp();
    }
}
