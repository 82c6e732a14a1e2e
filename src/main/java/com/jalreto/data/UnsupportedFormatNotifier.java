package com.jalreto.data;

final class UnsupportedFormatNotifier implements Runnable {

    final ApkResolveTask task;
    final String message;

    UnsupportedFormatNotifier(ApkResolveTask task) {
        this.task = task;
        this.message = null;
    }

    @Override
    public final void run() {
        task.manager.delegate.onFailure(null,
            "don't support this format, file path : " + message);
    }
}
