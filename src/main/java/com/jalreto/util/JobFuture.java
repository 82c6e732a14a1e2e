/*
 * Wraps a Job so a pool thread runs it under the owning TaskExecutor's semaphores. run first takes
 * the mutex semaphore through switchSemaphore, then calls the job. Under its own lock, it then
 * releases the semaphore, stores the result, marks done and wakes threads waiting on this object.
 * semaphoreIndex records which semaphore is held: 0 none, 1 mutex, 2 signal.
 */
package com.jalreto.util;

final class JobFuture implements Future, Token, Runnable {

  final TaskExecutor owner; 
  
  private Job job;
  private Callback callback;
  
  private boolean done;
  private volatile boolean cancelled;
  private Semaphore semaphore;
  private int semaphoreIndex;
  private Object result;
  
  public JobFuture(TaskExecutor owner, Job job) {
    this.owner = owner;
    this.job = job;
    this.callback = null;
  }
  
  /**
   * Releases the held semaphore before taking the new one, so a job never holds two; index 0 only
   * releases.
   */
  private boolean switchSemaphore(int index) {
    Semaphore oldSemaphore = getSemaphore(semaphoreIndex);
    if (oldSemaphore != null) {
      synchronized (oldSemaphore) {
        oldSemaphore.count++;
        oldSemaphore.notifyAll();
      }
    }
    semaphoreIndex = 0;

    Semaphore newSemaphore = getSemaphore(index);
    if (newSemaphore != null) {
      if (!acquire(newSemaphore))
        return false;
      semaphoreIndex = index;
    }
    return true;
  }
  
  /**
   * Records, under this object's lock, the semaphore being waited on. It rechecks cancelled on
   * each pass, and once cancelled it returns false without taking a permit.
   */
  private boolean acquire(Semaphore semaphore) {
    while (true) {
      synchronized (this) {
        if (cancelled) {
          this.semaphore = null;
          return false;
        }
        this.semaphore = semaphore;
      }

      synchronized (semaphore) {
        if (semaphore.count <= 0) {
          try {
            semaphore.wait();
          } catch (InterruptedException ex) {
          }
          // Loops again after waking or being interrupted, so cancellation is checked before the
          // next try.
          continue;
        }
        semaphore.count--;
      }

      synchronized (this) {
        this.semaphore = null;
      }
      return true;
    }
  }
  
  private Semaphore getSemaphore(int index){
    return (index == 1) ? owner.mutexSemaphore : (index == 2) ? owner.signalSemaphore : null;
  }
  
  @Override
  public final void run() {
    Object result = null;
    if (switchSemaphore(1)) {
      try {
        result = job.call();
      } catch (Throwable ex) {
        Logger.logError(ex, "Worker", "Exception in running a job");
      }
    }

    synchronized (this) {
      switchSemaphore(0);
      this.result = result;
      done = true;
      notifyAll();
    }   
    
    if(callback!=null){
      
    }
  }
  
}
