// Stand-in for the xUtils 2 class com.lidroid.xutils.HttpUtils.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Starts HTTP downloads on background threads.
 */
public class HttpUtils {

	/**
	 * Downloads url into target on a new thread; callback methods run on the main thread.
	 * With autoResume an existing file is continued with a Range request. autoRename is
	 * ignored: the file always keeps the target name.
	 */
	public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		HttpHandler handler = new HttpHandler(url, new File(target), autoResume, callback);
		Thread thread = new Thread(handler, "HttpUtils-download");
		thread.setDaemon(true);
		thread.start();
		return handler;
	}
}
