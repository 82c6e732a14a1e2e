/*
 * Runs on the data manager's handler after the resolved APK is saved, and passes the task's
 * response to the delegate's success callback.
 */
package com.jalreto.data;

final class ApkReadySuccessNotifier implements Runnable {

    final ApkResolveTask task;

    ApkReadySuccessNotifier(ApkResolveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.manager.delegate.onSuccess(task.response);
    }
}
