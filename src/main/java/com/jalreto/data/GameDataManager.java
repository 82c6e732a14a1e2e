/*
 * Acts as the model layer for game data. It fetches category game lists through the Volley queue,
 * delivering any cached copy first, and turns each JSON entry into a GameItem. Each item is merged
 * with the local database, the shared GameItemCache and the installed-package state. APK downloads
 * start through xUtils, with ApkDownloadHandler keeping the rows current. The other methods wrap
 * the DbUtils store, logging and swallowing errors and reporting them as false or null.
 */
package com.jalreto.data;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalreto.ApiUrls;
import com.jalreto.GameApp;
import com.jalreto.bean.GameItem;
import com.jalreto.listener.VolleyCallback;
import com.jalreto.util.AppUtils;
import com.jalreto.util.Logger;
import com.jalreto.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存和获取网络数据的管理类，类似mvc模式里的model
 */
@SuppressLint("DefaultLocale")
public final class GameDataManager {

	/**
	 * Hashes a URL's last path segment into the saved APK's base name, so the same segment always
	 * maps to the same file.
	 */
	private MD5FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();

	/**
	 * Provides the request queue, database, download directory, package manager and task executor;
	 * the callback classes in this package also read it.
	 */
	public GameApp app;

	/**
	 * Bound to the main looper at construction, so work posted through it runs on the UI thread.
	 */
	final Handler handler;

	public GameDataManager(GameApp app) {
		this.app = app;
		handler = new Handler(app.getMainLooper());
	}

	/**
	 * Looks up the Volley cache under the request's cache key and decodes the body with the
	 * charset from the stored headers. Expiry is not checked, so a stale copy is still returned.
	 * Any failure, including a body that is not a JSON object, gives null.
	 */
	private JSONObject readCachedJson(
			com.android.volley.Request request) {
		JSONObject result = null;
		try {
		com.android.volley.Cache.Entry entry = app.getRequestQueue().getCache()
				.get(request.getCacheKey());
		if (entry != null) {
		   com.android.volley.NetworkResponse response = new com.android.volley.NetworkResponse(
		       entry.data, entry.responseHeaders);
		    String data = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
		    result = new JSONObject(data);
		}
		}catch(Exception e) {
			e.printStackTrace();

		}
		return result;
	}

	/**
	 * Every field is read with getString or getInt. A missing or mistyped key therefore throws
	 * before any item is chosen, and null is returned. A DbException from the lookup also gives
	 * null.
	 */
	private GameItem parseGameItem(JSONObject jitem) {
		GameItem mediaItem = null;
		
		try {
			// write server info
			int id = jitem.getInt("id");
			int vid = jitem.getInt("vid");
			String name = StringUtils.nullIfEmpty(jitem.getString("name"));
			String cornerMark = StringUtils.nullIfEmpty(jitem.getString("cornerMark"));
			String iconBigUrl = StringUtils.nullIfEmpty(jitem.getString("iconBigUrl"));
			String showPicUrl = StringUtils.nullIfEmpty(jitem.getString("showPicUrl"));
			String showPicWidth = StringUtils.nullIfEmpty(jitem.getString("showPicWidth"));
			String showPicHeight = StringUtils.nullIfEmpty(jitem.getString("showPicHeight"));
			String shortDesc = StringUtils.nullIfEmpty(jitem.getString("shortDesc"));
			String classify = StringUtils.nullIfEmpty(jitem.getString("classify"));
			int apkByteSize = jitem.getInt("apkByteSize");
			String apkReadSize = StringUtils.nullIfEmpty(jitem.getString("apkReadSize"));
			String apkUrl = StringUtils.nullIfEmpty(jitem.getString("apkUrl"));
			int weekDowncount = jitem.getInt("weekDownloadCount");
			int totalDowncount = jitem.getInt("totalDownloadCount");
			String iconUrl = StringUtils.nullIfEmpty(jitem.getString("iconUrl"));
			String language = StringUtils.nullIfEmpty(jitem.getString("language"));
			String operation = StringUtils.nullIfEmpty(jitem.getString("operation"));
			int score = jitem.getInt("score");
			String packageName = StringUtils.nullIfEmpty(jitem.getString("packageName"));
			String version = StringUtils.nullIfEmpty(jitem.getString("versionName"));
			
			// The installed flag drives both the reset below and the STATE_INSTALL override at the
			// end.
			boolean isInstalled = AppUtils.isPackageInstalled(app.getPackageManager(),packageName);
			Logger.logVerbose("packageName = "+packageName +" ----- isInstalled = "+isInstalled);
		
			// Only rows whose appId is at least 0 count as a stored record for this package.
			mediaItem = app.getDb().findFirst(
					Selector.from(GameItem.class)
							.where("packageName", "=", packageName).and("appId",">=",0));
			
			if (mediaItem != null) {
				// Registers the stored object, so later lookups that miss the database reuse this
				// same instance.
				GameItemCache.getInstance().putGameItem(mediaItem.getPackageName(), mediaItem);
				Log.i("ceshi","item name = "+mediaItem.getName()
						+" , state = "+mediaItem.getState()
						+" , packageName = "+packageName);
				/*if the game is delete ,edit the state */
				if (!isInstalled&&mediaItem.getState()!=GameItem.STATE_DOWNLOADED&&mediaItem.getState()!=GameItem.STATE_PAUSE) {
					mediaItem.setState(GameItem.STATE_NONE);
					this.deleteGameItem(packageName);
				}
			}else {
				    // Never null: on a miss the cache creates and keeps an empty GameItem, so
				    // repeated refreshes of an unsaved game update one shared object.
				    mediaItem = GameItemCache.getInstance().getGameItem(packageName);
					if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE))
						Logger.logVerbose("item appId = " + id
									+ "----- item object = "+mediaItem);
			}

			// Server values overwrite whatever came from the database or cache, but only the
			// installed branch below writes them back.
			mediaItem.setAppId(id);
			mediaItem.setVid(vid);
			mediaItem.setName(name);
			mediaItem.setCornerMark(cornerMark);
			mediaItem.setIconBigUrl(iconBigUrl);
			mediaItem.setShowPicUrl(showPicUrl);
			mediaItem.setShowPicWidth(showPicWidth);
			mediaItem.setShowPicHeight(showPicHeight);
			mediaItem.setShortDesc(shortDesc);
			mediaItem.setType(classify);
			mediaItem.setApkByteSize(apkByteSize);
			mediaItem.setApkReadSize(apkReadSize);
			mediaItem.setApkUrl(apkUrl);
			mediaItem.setWeekDownloadCount(weekDowncount);
			mediaItem.setTotalDownloadCount(totalDowncount);
			mediaItem.setIconUrl(iconUrl);
			mediaItem.setLanguage(language);
			mediaItem.setOperation(operation);
			mediaItem.setScore(score);
			mediaItem.setPackageName(packageName);
			mediaItem.setVersionName(version);
			if (isInstalled) {
				// Installed wins over any stored download state; for example, a row saved as
				// downloaded becomes STATE_INSTALL and is saved.
				mediaItem.setState(GameItem.STATE_INSTALL);
				/* if the game is installed ,save the change*/
				saveGameItem(mediaItem);
				
			}
		} catch (JSONException e) {
			Logger.logError(e, "parse to MediaItem, Json exception");
			e.printStackTrace();
		} catch (DbException e) {
			Logger.logError(e, "parse to MediaItem, Db exception");
			e.printStackTrace();
		}
		return mediaItem;
	}

	/**
	 * Returns null without starting anything when the last URL segment is empty (after a toast) or
	 * there is no download directory.
	 */
	public HttpHandler downloadGame(GameItem item, RequestCallBack<File> callBack) {
		String url = item.getApkUrl();
		if (!StringUtils.isEmpty(url)) {
			// Keeps only the last path segment; for example, a/b/game.apk becomes game.apk, and
			// that segment is what gets hashed.
			int index = url.lastIndexOf(File.separator);
			if (index != -1) {
				url = url.substring(index + 1);
			}
		}

		HttpHandler httpHandler = null;

		if (StringUtils.isEmpty(url)) {
			Toast.makeText(app.getApplicationContext(), "download url is empty !", Toast.LENGTH_LONG).show();
		} else {
			// file extension taken from the part after the last '.' of the url's last path segment
			String extension = item.getApkUrl();
			// For example, a/b/game.apk gives apk, while a/b.v2/game gives an empty extension
			// because the last dot comes before the last separator. An empty extension still
			// leaves a trailing dot in the file name.
			if (!StringUtils.isBlank(extension)) {
				int dotIndex = extension.lastIndexOf(".");
				int separatorIndex = extension.lastIndexOf(File.separator);
				if (dotIndex == -1) {
					extension = "";
				} else if (separatorIndex >= dotIndex) {
					extension = "";
				} else {
					extension = extension.substring(dotIndex + 1);
				}
			}
			String fileName = fileNameGenerator.generate(url) + "." + extension;
			HttpUtils http = new HttpUtils();
			String saveDir = app.getDownloadDir();
			if (saveDir != null) {
				File file = new File(saveDir);
				if (!file.exists()) {
					file.mkdirs();
				}

				// From here on the caller's callback sees events only through ApkDownloadHandler,
				// which also updates the stored item.
				callBack = new ApkDownloadHandler(this, item,saveDir,fileName, callBack);
				/*表示服务器下载数加一次*/
				String addDownloadCountUrl = String.format(ApiUrls.addDownloadCountUrl, item.getAppId());
				com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET,
						addDownloadCountUrl, (JSONObject) null,
						new ApiResponseIgnorer(this),null);
				app.getRequestQueue().add(request);
				
				// In xUtils the two flags are autoResume and autoRename. A partial file is
				// resumed, and the name is kept as given, matching the path recorded in
				// ApkDownloadHandler.onStart.
				httpHandler = http.download(item.getApkUrl(), new File(saveDir, fileName)
						.getAbsolutePath(), true, false, callBack);
			}
		}
		return httpHandler;
	}

	/**
	 * Returns null if the query throws.
	 */
	public List<GameItem> getCompletedGames() {
		List<GameItem> listItem = null;
		try {
			listItem = app.getDb().findAll(
					Selector.from(GameItem.class).where("state", "=",GameItem.STATE_DOWNLOADED));
		} catch (Exception e) {
			Logger.logErrorMessage("get download games", e);
		}
		return listItem;
	}

	/**
	 * A missing "data" key gives an empty list. A malformed array stops at the bad entry but keeps
	 * the items parsed so far. Entries that fail parsing appear as null elements.
	 */
	List<GameItem> parseGameList(JSONObject json) {
		List<GameItem> results = new ArrayList<GameItem>();
		if (json.has("data")) {
			try {
				JSONArray jarray = json.getJSONArray("data");
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jitem = jarray.getJSONObject(i);
					results.add(parseGameItem(jitem));
				}
			} catch (JSONException e) {
				Logger.logError(e, "parse json exception");
			}
		}
		return results;
	}

	/**
	 * The callback can be called twice. It is called once synchronously with the cached list, if
	 * there is one. It is called again when the network result reaches GamesResponseListener, or
	 * onError via GamesErrorListener.
	 */
	public void fetchGames(int sortId, VolleyCallback listenerInterface) {
		String url = String.format(ApiUrls.categoryGameListUrl, sortId);

		Logger.logVerbose("DataManager : getGames(), url = " + url);
		
		com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET, url,
				(JSONObject) null, new GamesResponseListener(this, listenerInterface),
				new GamesErrorListener(this, listenerInterface));
		
		JSONObject cachedJson = readCachedJson(request);
		
		// Unlike the other verbose logs here, only the log tag is checked, not Logger.verbose.
		if (Log.isLoggable("Mgame:info", Log.VERBOSE))
			Logger.logVerbose("fetechData() : response = " + cachedJson);
		
		if(cachedJson != null){
			listenerInterface.onResponse(parseGameList(cachedJson));
		}
		
		// Sets a 3000 ms timeout with one retry.
		request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
				3000, 1, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		app.getRequestQueue().add(request);
	}

	/**
	 * Writes the item as a new row or over its existing one; any exception is logged and reported
	 * as false.
	 */
	public boolean saveGameItem(GameItem item) {
		boolean result = true;
		try {
			if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
				Logger.logVerbose("update meditem, item id = " + item.getId());
			}
			app.getDb().saveOrUpdate(item);
		} catch (Exception e) {
			Logger.logErrorMessage("update media item error", e);
			result = false;
		}
		return result;
	}
	
	/**
	 * Removes every row for the package and each row's downloaded file. Returns true only if at
	 * least one row was found and no exception occurred. An exception, possibly after some rows
	 * were already gone, gives false.
	 */
	public boolean deleteGameItem(String packageName) {
		if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
			Logger.logVerbose("deleteMediaItem(String packageName)");
		}
		try {
			DbUtils db = app.getDb();
			List<GameItem> items = db.findAll(
					Selector.from(GameItem.class).where("packageName", "=", packageName));
			if (items != null && items.size() > 0) {
				for (GameItem item : items) {
					db.delete(item);
					String localPath = item.getLocalPath();
					if (localPath != null) {
						File file = new File(localPath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
				return true;
			}
		} catch (Exception e) {
			Logger.logErrorMessage("delete apk error", e);
		}
		return false;
	}

	/**
	 * All items go in one saveOrUpdateAll call, so any failure is reported as false for the whole
	 * list.
	 */
	public boolean saveGameItems(List<GameItem> items) {
		boolean result = true;
		try {
			app.getDb().saveOrUpdateAll(items);
		} catch (Exception e) {
			Logger.logErrorMessage("update media items error", e);
			result = false;
		}
		return result;
	}


	/**
	 * A fixed file name under a temp subfolder, so each update download replaces the previous one.
	 * Returns null when there is no download directory.
	 */
	public String getApkTempPath(){
		String apkSavePath = app.getDownloadDir();
		if (null == apkSavePath) {
			return null;
		}
		return apkSavePath+"/temp/GameMarket_release.apk";
	}

	/**
	 * Returns null if the query throws.
	 */
	public List<GameItem> findGamesByPackageName(String packageName) {
		List<GameItem> listItem = null;
		try {
			listItem = app.getDb().findAll(
					Selector.from(GameItem.class).where("packageName", "=", packageName));
		} catch (Exception e) {
			Logger.logErrorMessage("find All GameItem By PackageName error", e);
		}
		return listItem;
	}

	/**
	 * Returns the first match in query order, or null when nothing matches or the query fails.
	 */
	public GameItem findGameByPackageName(String packageName) {
		GameItem searchItem = null;
		try {
			searchItem = app.getDb().findFirst(Selector.from(GameItem.class).where("packageName", "=", packageName));
		} catch (Exception e) {
			Logger.logErrorMessage("find gameItem by packageName error", e);
		}
		return searchItem;
	}
	
}
