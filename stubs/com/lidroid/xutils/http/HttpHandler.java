// Stand-in for the xUtils 2 class com.lidroid.xutils.http.HttpHandler.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One running download. Its callbacks are posted to the main thread; exactly one of onSuccess,
 * onFailure and onCancelled ends it.
 */
public class HttpHandler implements Runnable {

	/** Least time between two onLoading calls, in ms. */
	private static final long PROGRESS_INTERVAL = 100;

	private final String url;
	private final File target;
	private final boolean autoResume;
	private final RequestCallBack<File> callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public HttpHandler(String url, File target, boolean autoResume, RequestCallBack<File> callback) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.callback = callback;
	}

	/**
	 * Stops the transfer; the callback gets onCancelled instead of success or failure.
	 */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}

	@Override
	public void run() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.onStart();
				}
			}
		});
		HttpURLConnection conn = null;
		try {
			File parent = target.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			long start = autoResume && target.exists() ? target.length() : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			if (cancelled) {
				finishCancelled();
				return;
			}
			if (start > 0) {
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int status = conn.getResponseCode();
			if (status >= 400) {
				String message = conn.getResponseMessage();
				finish(null, new HttpException(status + " " + message), message);
				return;
			}
			boolean append = start > 0 && status == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				start = 0;
			}
			long length = conn.getContentLengthLong();
			final long total = length < 0 ? -1 : start + length;
			long current = start;
			long lastProgress = 0;
			InputStream in = conn.getInputStream();
			try {
				OutputStream out = new FileOutputStream(target, append);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while (!cancelled && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						// Progress here is throttled to a fixed 100 ms. In xUtils the interval is
						// the RequestCallBack's rate, which is 1000 ms unless changed.
						if (now - lastProgress >= PROGRESS_INTERVAL) {
							lastProgress = now;
							postLoading(total, current);
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			if (cancelled) {
				finishCancelled();
				return;
			}
			postLoading(total, current);
			finish(new ResponseInfo<File>(target), null, null);
		} catch (IOException | RuntimeException e) {
			if (cancelled) {
				finishCancelled();
			} else {
				finish(null, new HttpException(e), e.getMessage());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void postLoading(final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.onLoading(total, current, false);
				}
			}
		});
	}

	private void finishCancelled() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onCancelled();
			}
		});
	}

	/**
	 * Posts onSuccess when info is set, else onFailure; a cancel made before it runs wins.
	 */
	private void finish(final ResponseInfo<File> info, final HttpException error, final String message) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (cancelled) {
					callback.onCancelled();
				} else if (info != null) {
					callback.onSuccess(info);
				} else {
					callback.onFailure(error, message);
				}
			}
		});
	}
}
