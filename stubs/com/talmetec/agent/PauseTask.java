/*
 * Clears the open flag under the core's lock; the count stays.
 */
package com.talmetec.agent;

import analytics.log.AgentLog;

import android.content.Context;

/**
 * Stand-in for the analytics service's pause step: closes the open session in memory.
 */
final class PauseTask implements Runnable
{
    final AgentCore agent;
    final Context context;

    PauseTask(AgentCore agent, Context context)
    {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public final void run()
    {
        synchronized (agent)
        {
            agent.sessionOpen = false;
        }
        AgentLog.info("pause " + context.getClass().getName());
    }
}
