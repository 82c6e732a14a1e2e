/*
 * Empty interface; JobFuture holds a field of this type, set to null.
 */
package com.jalreto.util;

public interface Callback { }
