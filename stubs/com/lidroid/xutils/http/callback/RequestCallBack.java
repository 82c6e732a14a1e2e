// Stand-in for the xUtils 2 class com.lidroid.xutils.http.callback.RequestCallBack.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the progress and outcome of a request, always on the main thread.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/**
	 * msg is the server's reason phrase for an HTTP error status, else the exception's message.
	 */
	public abstract void onFailure(HttpException error, String msg);
}
