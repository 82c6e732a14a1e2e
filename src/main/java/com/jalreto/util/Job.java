/*
 * Unit of work; JobFuture calls it on a pool thread and stores the returned value.
 */
package com.jalreto.util;

public interface Job { 
  Object call(); 
}
