/*
 * Runs each submitted Job as a JobFuture on a pool of NamedThreadFactory threads.
 * ThreadPoolExecutor adds threads past the core size only when its queue is full, and this queue
 * is unbounded, so the pool stays at one thread. The mutex semaphore starts with one permit, so
 * only one job runs at a time.
 */
package com.jalreto.util;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
  public static final Token defaultToken = new DefaultToken();
  
  Semaphore mutexSemaphore = new Semaphore(1);  
  Semaphore signalSemaphore = new Semaphore(0); 
  
  private final Executor executor = new ThreadPoolExecutor(1, 4, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
      new NamedThreadFactory("thread-pool"));
  
  public final Future submit(final Job job) {
    JobFuture future = new JobFuture(this, job);
    executor.execute(future);
    return future;
  }
}
