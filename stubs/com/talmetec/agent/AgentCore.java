/*
 * Keeps a session count, an open flag and page and event lists in memory; the resume and pause
 * tasks lock on the core, while Pages and Events each lock on themselves.
 */
package com.talmetec.agent;

import analytics.log.AgentLog;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service's core behind StatsAgent: the service itself can't be had, so
 * sessions, pages and events are kept in memory and logged instead of being sent.
 */
final class AgentCore
{
    boolean initialized;
    Context context;
    int sessions;
    boolean sessionOpen;
    final Pages pages = new Pages();
    final Events events = new Events();

    synchronized void init(Context context)
    {
        this.context = context.getApplicationContext();
        initialized = true;
        AgentLog.info("init " + this.context.getPackageName());
    }

    /** Page visits: started names, and the names of visits that ended, in order. */
    static final class Pages
    {
        final List<String> open = new ArrayList<String>();
        final List<String> visited = new ArrayList<String>();

        synchronized void start(String name)
        {
            open.add(name);
            AgentLog.info("page start " + name);
        }

        synchronized void end(String name)
        {
            if (open.remove(name))
            {
                visited.add(name);
            }
            AgentLog.info("page end " + name);
        }
    }

    /** Recorded events, each its id and a copy of its attributes. */
    static final class Events
    {
        final List<String> ids = new ArrayList<String>();
        final List<Map> attributes = new ArrayList<Map>();

        synchronized void record(String id, HashMap map)
        {
            ids.add(id);
            attributes.add(map);
            AgentLog.info("event " + id + " " + map);
        }
    }
}
