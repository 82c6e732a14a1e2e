/*
 * Empty interface implemented by DefaultToken and JobFuture.
 */
package com.jalreto.util;

public interface Token { }
