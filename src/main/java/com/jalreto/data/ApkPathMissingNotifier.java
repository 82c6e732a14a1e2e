/*
 * Runs on the data manager's handler when ApkResolveTask finds no APK path, and reports that
 * failure to the download handler's delegate.
 */
package com.jalreto.data;

final class ApkPathMissingNotifier implements Runnable {

    final ApkResolveTask task;

    ApkPathMissingNotifier(ApkResolveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.manager.delegate.onFailure(null, "apkPath can't be null.");
    }
}
