/*
 * A resume while a session is already open leaves the count unchanged.
 */
package com.talmetec.agent;

import analytics.log.AgentLog;

import android.content.Context;

/**
 * Stand-in for the analytics service's resume step: opens a session in memory.
 */
final class ResumeTask implements Runnable
{
    final AgentCore agent;
    final Context context;

    ResumeTask(AgentCore agent, Context context)
    {
        this.agent = agent;
        this.context = context;
    }

    @Override
    public final void run()
    {
        synchronized (agent)
        {
            if (!agent.sessionOpen)
            {
                agent.sessionOpen = true;
                agent.sessions++;
            }
        }
        AgentLog.info("resume " + context.getClass().getName());
    }
}
