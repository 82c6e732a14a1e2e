/*
 * Runs on the data manager's handler when extraction is refused or fails, and reports that to the
 * delegate.
 */
package com.jalreto.data;

final class UnzipFailedNotifier implements Runnable {
    final ApkResolveTask task;

    UnzipFailedNotifier(ApkResolveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.manager.delegate.onFailure(null, "unzip or read file execption.");
    }
}
