/*
 * A single static flag, off by default.
 */
package com.talmetec.agent;

/**
 * Stand-in for the analytics service's session settings: only the flag StatsAgent reads.
 */
final class SessionConfig
{
    static boolean debugLog = false;
}
