/*
 * Sets its factory's priority at the start of run, because Process.setThreadPriority without a
 * thread id changes the calling thread.
 */
package com.jalreto.util;

final class PriorityThread extends Thread {
  final NamedThreadFactory factory;
  
  PriorityThread(NamedThreadFactory factory, final Runnable request, final String name){
    super(request, name);
    this.factory = factory;
  }
  
  @Override
  public final void run() {
      android.os.Process.setThreadPriority(factory.priority);
      super.run();
  }
}
