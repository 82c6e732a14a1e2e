// Stand-in for the xUtils 2 class com.lidroid.xutils.BitmapUtils.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from http(s) URLs or local file paths on a thread pool, with a memory cache
 * (by byte count) and a disk cache of downloaded images named by the MD5 of the URI. The disk
 * cache size is not enforced.
 */
public class BitmapUtils {

	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	private final MD5FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	private boolean memoryCacheEnabled = true;
	private boolean diskCacheEnabled = true;
	private int threadPoolSize = 3;
	private int connectTimeout = 15000;
	private int readTimeout = 15000;
	private ExecutorService executor;

	/**
	 * Both context and diskCacheSize go unused in this stub, unlike the xUtils class, which builds
	 * its global config from the context and bounds the disk cache at diskCacheSize.
	 */
	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize, int diskCacheSize) {
		this.diskCacheDir = new File(diskCachePath);
		this.memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		this.memoryCacheEnabled = enabled;
		return this;
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		this.diskCacheEnabled = enabled;
		return this;
	}

	/**
	 * Takes effect if called before the first display.
	 */
	public BitmapUtils configThreadPoolSize(int size) {
		this.threadPoolSize = size;
		return this;
	}

	public BitmapUtils configDefaultConnectTimeout(int timeout) {
		this.connectTimeout = timeout;
		return this;
	}

	public BitmapUtils configDefaultReadTimeout(int timeout) {
		this.readTimeout = timeout;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		displayConfig.setBitmapConfig(config);
		return this;
	}

	/**
	 * Loads uri for the container and reports to callBack on the main thread. A memory-cache hit
	 * or an empty uri is reported at once.
	 */
	public <T extends View> void display(final T container, final String uri,
			final BitmapLoadCallBack<T> callBack) {
		if (TextUtils.isEmpty(uri)) {
			callBack.onLoadFailed(container, uri, null);
			return;
		}
		Bitmap cached = memoryCacheEnabled ? memoryCache.get(uri) : null;
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		// Each image is decoded at full size, with only the preferred Bitmap.Config set, unlike
		// xUtils, which samples the bitmap down to a maximum size taken from the display config or
		// the container view.
		executor().execute(new Runnable() {
			@Override
			public void run() {
				BitmapLoadFrom from = BitmapLoadFrom.URI;
				Bitmap bitmap;
				try {
					boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
					File cacheFile = new File(diskCacheDir, fileNameGenerator.generate(uri));
					if (!remote) {
						bitmap = decode(new File(uri));
					} else if (diskCacheEnabled && cacheFile.exists()) {
						from = BitmapLoadFrom.DISK_CACHE;
						bitmap = decode(cacheFile);
					} else {
						byte[] data = download(uri);
						bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options());
						if (bitmap != null && diskCacheEnabled) {
							writeDiskCache(cacheFile, data);
						}
					}
				} catch (IOException e) {
					bitmap = null;
				}
				if (bitmap != null && memoryCacheEnabled) {
					memoryCache.put(uri, bitmap);
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							callBack.onLoadCompleted(container, uri, result, displayConfig, loadFrom);
						} else {
							callBack.onLoadFailed(container, uri, null);
						}
					}
				});
			}
		});
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize);
		}
		return executor;
	}

	private BitmapFactory.Options options() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = displayConfig.getBitmapConfig();
		return options;
	}

	private Bitmap decode(File file) {
		return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath(), options()) : null;
	}

	private byte[] download(String uri) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		try {
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			if (conn.getResponseCode() >= 400) {
				throw new IOException(conn.getResponseCode() + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private void writeDiskCache(File file, byte[] data) throws IOException {
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
