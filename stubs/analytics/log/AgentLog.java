package analytics.log;

import android.util.Log;

/**
 * Stand-in for the analytics service's logger: writes to android.util.Log while enabled.
 */
public final class AgentLog
{
    public static boolean enabled = false;

    private static final String TAG = "StatsAgent";

    public static void info(String message)
    {
        if (enabled)
        {
            Log.i(TAG, message);
        }
    }

    public static void error(String tag, String message)
    {
        if (enabled)
        {
            Log.e(tag, message);
        }
    }

    public static void error(String tag, String message, Exception e)
    {
        if (enabled)
        {
            Log.e(tag, message, e);
        }
    }
}
