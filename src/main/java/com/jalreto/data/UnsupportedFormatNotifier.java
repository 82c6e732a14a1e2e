/*
 * Runs on the data manager's handler when a file can't be treated as an APK or zip, or an APK
 * can't be parsed. Reports the offending path to the delegate.
 */
package com.jalreto.data;

final class UnsupportedFormatNotifier implements Runnable {

    final ApkResolveTask task;
    final String path;

    UnsupportedFormatNotifier(ApkResolveTask task, String path) {
        this.task = task;
        this.path = path;
    }

    @Override
    public final void run() {
        task.manager.delegate.onFailure(null,
            "don't support this format, file path : " + path);
    }
}
