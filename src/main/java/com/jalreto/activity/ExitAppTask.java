/*
 * Defers GameMainActivity.exitApp: the activity is captured at construction, and exitApp runs on
 * it each time run is called.
 */
package com.jalreto.activity;

/**
 * Runnable that only calls exitApp, so the call can be posted to a handler.
 */
final class ExitAppTask
    implements Runnable
{
	final GameMainActivity activity;

    ExitAppTask(GameMainActivity gamemainactivity)
    {
        activity = gamemainactivity;
    }

    @Override
    public final void run()
    {
    	activity.exitApp();
    }
}
