package com.jalreto.data;

import com.lidroid.xutils.exception.HttpException;

final class UnzipFailedNotifier implements Runnable {
    final ApkResolveTask task;

    UnzipFailedNotifier(ApkResolveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        HttpException he = null;
        task.manager.delegate.onFailure(he, "unzip or read file execption.");
    }
}
