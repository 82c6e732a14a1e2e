/*
 * A single public static flag, off by default.
 */
package com.talmetec.agent.config;

/**
 * Stand-in for the analytics service's log setting: only the flag StatsAgent sets.
 */
public final class LogConfig
{
    public static boolean logEnabled = false;
}
