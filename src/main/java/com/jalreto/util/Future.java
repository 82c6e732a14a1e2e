/*
 * Empty interface returned by TaskExecutor.submit and implemented by JobFuture.
 */
package com.jalreto.util;

public interface Future { }
