package com.jalreto.loader;

/**
 * Told when a fetched resource is ready.
 */
public interface LoadCallback {
}
