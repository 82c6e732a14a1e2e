/*
 * Creates PriorityThreads named prefix-0, prefix-1 and so on. The AtomicInteger keeps numbers
 * distinct across concurrent calls, and each thread drops to background priority when it starts.
 */
package com.jalreto.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  private final AtomicInteger threadNumber = new AtomicInteger();
  private final String namePrefix;
  final int priority;

  public NamedThreadFactory(final String prefix) {
    namePrefix = prefix;
    priority = Process.THREAD_PRIORITY_BACKGROUND;
  }

  @Override
  public final Thread newThread(final Runnable request) {
    return new PriorityThread(this, request, namePrefix + "-" + threadNumber.getAndIncrement());
  }
}
