/*
 * Shared by all callers for the life of the process.
 */
package com.talmetec.agent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the analytics service's worker: one background thread runs the queued tasks in order.
 */
final class BackgroundTasks
{
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void submit(Runnable task)
    {
        executor.execute(task);
    }
}
