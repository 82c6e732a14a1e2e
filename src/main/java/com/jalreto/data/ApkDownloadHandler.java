/*
 * Wraps a caller's xUtils callback for a game APK download and keeps the GameItem's database row
 * in step with the transfer. On start it records the item as downloading, with its target path. On
 * failure it removes the stored rows for the package. Progress and cancellation pass straight
 * through, and success goes to a background task.
 */
package com.jalreto.data;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalreto.bean.GameItem;
import com.jalreto.util.Logger;

import java.io.File;

final class ApkDownloadHandler extends RequestCallBack<File> {
	
	final GameDataManager dataManager;
	final GameItem item;
	final String saveDir;
	final String fileName;
	final RequestCallBack delegate;
	
	ApkDownloadHandler(GameDataManager dataManager, GameItem item, String saveDir, String fileName, RequestCallBack delegate) {
		this.dataManager = dataManager;
		this.item = item;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.delegate = delegate;
	}
	
	@Override
	public final void onCancelled() {
		delegate.onCancelled();
	}
	
	@Override
	public final void onFailure(HttpException exception, String errorMsg) {
		// Deletes every stored row and downloaded file for the package, then clears the in-memory
		// id that pointed at the removed row.
		dataManager.deleteGameItem(item.getPackageName());
		item.setId(0);
		delegate.onFailure(exception, errorMsg);
	}
	
	@Override
	public final void onLoading(long total, long current, boolean isUploading) {
		delegate.onLoading(total, current, isUploading);
	}
	
	@Override
	public final void onStart() {
		item.setState(GameItem.STATE_DOWNLOADING);
		// Must equal the target passed to http.download in GameDataManager.downloadGame, because
		// both are built from the same saveDir and fileName.
		item.setLocalPath(new File(saveDir, fileName).getAbsolutePath());
		dataManager.saveGameItem(item);
		delegate.onStart();
	}
	
	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		Logger.logVerbose("DataManager : downloadFile() : onSuccess(...)"
				+ " , Thread Name = " + Thread.currentThread().getName()
				+ " , Thread ID :" + Thread.currentThread().getId());

		// delegate.onSuccess is not called here; the response and this handler go to
		// ApkResolveTask, submitted through app.getTaskExecutor().
		ApkResolveTask task = new ApkResolveTask(this, responseInfo);
		dataManager.app.getTaskExecutor().submit(task);
	}

}
