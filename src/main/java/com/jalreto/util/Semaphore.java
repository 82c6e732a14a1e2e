/*
 * Plain permit counter; JobFuture changes it only while synchronized on it.
 */
package com.jalreto.util;

final class Semaphore {
  public int count;
  
  public Semaphore(int count) {
    this.count = count;
  }
}
