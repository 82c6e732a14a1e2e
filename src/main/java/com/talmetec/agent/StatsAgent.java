/*
 * Static front for one AgentCore created when the class loads. Each call checks its input first.
 * The context-taking calls initialize the core on first use, then record an event or submit a
 * pause or resume task, while the page calls start or end named pages. Bad input and exceptions
 * are reported rather than thrown.
 */
package com.talmetec.agent;

import analytics.log.AgentLog;
import com.talmetec.agent.config.LogConfig;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class StatsAgent
{
    private static final AgentCore agent;

    static
    {
        agent = new AgentCore();
    }

    public static void enableLog()
    {
        // Turns on logging in both the analytics log and the agent's config flag.
        AgentLog.enabled = true;
        LogConfig.logEnabled = true;
    }

    public static void onPause(Context context)
    {
        AgentCore core;
        core = agent;
        if (context == null)
        {
            AgentLog.error("MobclickAgent", "unexpected null context in onPause");
        }
        else
        {
            // In debug-log mode, page timing follows the activity class name here while
            // onPageStart and onPageEnd skip tracking; outside it, only those explicit page names
            // are tracked.
            if (SessionConfig.debugLog)
            {
                core.pages.end(context.getClass().getName());
            }
            try
            {
                if (!core.initialized)
                {
                    core.init(context);
                }
                // The pause work is handed to BackgroundTasks as a PauseTask once the core is
                // ready.
                BackgroundTasks.submit(new PauseTask(core, context));
            }
            catch (Exception e)
            {
                AgentLog.error("MobclickAgent", "Exception occurred in Mobclick.onRause(). ", e);
            }
            return;
        }
    }

    public static void onEvent(Context context, String eventId, Map map)
    {
        AgentCore core;
        // A null map is logged and the event is not recorded.
        if (map == null)
        {
            AgentLog.error("MobclickAgent", "input map is null");
        }
        else
        {
            core = agent;
            // Copies the caller's map, so later changes to it do not alter the recorded event.
            HashMap eventMap = new HashMap(map);
            try
            {
                if (!core.initialized)
                {
                    core.init(context);
                }
                core.events.record(eventId, eventMap);
            }
            catch (Exception e)
            {
                // Failures during init or recording are logged with an empty message and
                // swallowed.
                AgentLog.error("MobclickAgent", "", e);
            }
            return;
        }
    }

    public static void onPageStart(String pageName)
    {
        // Null or empty names are rejected with a logged error before the core is touched.
        if (!TextUtils.isEmpty(pageName))
        {
            AgentCore core = agent;
            if (!SessionConfig.debugLog)
            {
                try
                {
                    core.pages.start(pageName);
                }
                catch (Exception exception)
                {
                    // Errors here go to standard error instead of the agent log.
                    exception.printStackTrace();
                }
            }
        }
        else
        {
            AgentLog.error("MobclickAgent", "pageName is null or empty");
        }
    }

    public static void onResume(Context context)
    {
        AgentCore core;
        core = agent;
        if (context == null)
        {
            AgentLog.error("MobclickAgent", "unexpected null context in onResume");
        }
        else
        {
            if (context == null)
            {
                AgentLog.error("MobclickAgent", "unexpected null context in onResume");
            }
            else
            {
                // Same debug-log page rule as onPause, starting the page that onPause ends.
                if (SessionConfig.debugLog)
                {
                    core.pages.start(context.getClass().getName());
                }
                try
                {
                    if (!core.initialized)
                    {
                        core.init(context);
                    }
                    // The resume work is handed to BackgroundTasks as a ResumeTask once the core
                    // is ready.
                    BackgroundTasks.submit(new ResumeTask(core, context));
                }
                catch (Exception e)
                {
                    AgentLog.error("MobclickAgent", "Exception occurred in Mobclick.onResume(). ", e);
                }
            }
        }
    }

    public static void onPageEnd(String pageName)
    {
        if (!TextUtils.isEmpty(pageName))
        {
            AgentCore core = agent;
            if (!SessionConfig.debugLog)
            {
                try
                {
                    core.pages.end(pageName);
                    return;
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                    return;
                }
            }
        }
        else
        {
            AgentLog.error("MobclickAgent", "pageName is null or empty");
            return;
        }
    }
}
