/*
 * Application subclass that publishes itself as a process-wide instance in onCreate and lazily
 * creates shared services on first request, its lazy getters synchronized so only one copy of each
 * is made. getInstance waits on the class monitor until onCreate sets the instance and notifies.
 * The storage getters use external paths when the SD card is mounted, else folders under the
 * private files directory.
 */
package com.jalreto;

import android.app.Application;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.talmetec.agent.StatsAgent;
import com.lidroid.xutils.DbUtils;
import com.jalreto.assets.AssetLoaderFactory;
import com.jalreto.data.DownloadQueue;
import com.jalreto.data.GameDataManager;
import com.jalreto.settings.config.SettingsConfig;
import com.jalreto.util.AppUtils;
import com.jalreto.util.Logger;
import com.jalreto.util.TaskExecutor;

public class GameApp extends Application {

	private static GameApp instance;

	private String appDir;

	private TaskExecutor taskExecutor;

	private DbUtils db;
	private DbUtils.DbUpgradeListener dbUpgradeListener;

	private RequestQueue requestQueue;

	private GameDataManager manager;

	{
		dbUpgradeListener = new GameDbUpgradeListener(this);
	}

	/**
	 * Blocks until onCreate has published the instance; gives up when interrupted.
	 */
	public static synchronized GameApp getInstance() {
		// Being static synchronized, this holds the GameApp.class monitor; wait releases it so
		// onCreate's synchronized block can enter, set instance and call notifyAll. After an
		// interrupt it returns whatever instance holds, possibly null.
		while (instance == null) {
			try {
				GameApp.class.wait();
			} catch (InterruptedException e) {
				break;
			}
		}
		return instance;
	}

	public final synchronized GameDataManager getManager() {
		if (manager == null)
			manager = new GameDataManager(this);
		return manager;
	}

	public final SharedPreferences getRemotePrefs() {
		return getSharedPreferences("remote_prefs", MODE_PRIVATE);
	}

	public final String getDownloadDir() {
		// appDir is assigned in onCreate, so the internal fallback needs onCreate to have run
		// first.
		return AppUtils.isSdCardMounted() ? StoragePaths.downloadDir
				: appDir + "/download";
	}

	public final String getImageCacheDir() {
		return AppUtils.isSdCardMounted() ? StoragePaths.imageCacheDir
				: appDir + "/imagecache";
	}

	public final synchronized DbUtils getDb() {
		if (db == null) {

			Logger.logVerbose("file dir = %s", getFilesDir().getAbsolutePath());
			// Creates database "gamedb" version 1 in the files directory; version changes go to
			// GameDbUpgradeListener, which only logs them.
			db = DbUtils.create(getApplicationContext(), getFilesDir()
					.getAbsolutePath(), "gamedb", 1, dbUpgradeListener);
			db.configAllowTransaction(true);
			db.configDebug(Logger.dbDebug);
		}
		return db;
	}

	public final synchronized TaskExecutor getTaskExecutor() {
		if (taskExecutor == null) {
			taskExecutor = new TaskExecutor();
		}
		return taskExecutor;
	}

	public final synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return requestQueue;
	}

	public final DownloadQueue getDownloadQueue() {
		return DownloadQueue.getInstance(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		StatsAgent.enableLog();
		new AssetLoaderFactory(this);
		new SettingsConfig(this);

		// appDir is set before the instance is published, so any thread woken in getInstance sees
		// it.
		appDir = getFilesDir().getAbsolutePath() + "/" + "remoteApp";

		synchronized (GameApp.class) {
			instance = this;
			GameApp.class.notifyAll();
		}

	}

}
