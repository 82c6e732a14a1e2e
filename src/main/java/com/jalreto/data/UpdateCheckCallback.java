/*
 * Decides from the server's AppInfo whether this app needs a self-update, which applies only when
 * the server version code is higher than the running one. An APK already at
 * GameDataManager.getApkTempPath is reused if its version is high enough and it is signed like the
 * installed app. Otherwise the file is deleted and downloaded again, and ApkDownloadCallback
 * repeats the signature check. Either way, activityClass is started with the APK path and the
 * AppInfo.
 */
package com.jalreto.data;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.jalreto.bean.AppInfo;
import com.jalreto.listener.VolleyCallback;
import com.jalreto.util.Logger;

import java.io.File;
import java.util.Arrays;

public final class UpdateCheckCallback extends VolleyCallback {

	final Activity activity;
	final GameDataManager dataManager;
	final int currentVersionCode;
	/**
	 * The screen started to present the update; ApkDownloadCallback reads it too.
	 */
	final Class activityClass;
	
	public UpdateCheckCallback(GameDataManager dataManager,
			int currentVersionCode, Activity activity, Class activityClass) {
		this.dataManager = dataManager;
		this.currentVersionCode = currentVersionCode;
		this.activity = activity;
		this.activityClass = activityClass;
	}

	@Override
	public final void onResponse(Object obj) {
		AppInfo appInfo = (AppInfo)obj;
		// With no AppInfo, or no download directory, nothing is checked.
		if (appInfo == null) {
			return;
		}
		String localApkPath = dataManager.getApkTempPath();
		if (null == localApkPath) {
			return;
		}

		if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE)) {
			Logger.logVerbose("check if need update, currentVersionCode = "+currentVersionCode+", serverVersionCode = "+appInfo.versionCode);
		}
		
		int localSavedVersion = -1;
		// Equal versions count as up to date; for example, running 7 against server 7 returns
		// here, while 5 against 7 continues.
		if (currentVersionCode >= appInfo.versionCode) {
			return;
		} else {
			// A missing or unreadable file gives null, leaving -1 so the download branch is taken.
			PackageInfo pkgInfo = activity.getPackageManager().getPackageArchiveInfo(localApkPath, PackageManager.GET_ACTIVITIES);
			if (pkgInfo != null) {
				localSavedVersion = pkgInfo.versionCode;
			}

			if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE)) {
				Logger.logVerbose("check if need update, localSavedVersion = "+localSavedVersion);
			}
			
			// For example, with server 7, a cached APK of version 7 or 8 signed like this app is
			// offered directly. Version 6, or a different signature, forces a fresh download.
			if (localSavedVersion >= appInfo.versionCode && hasInstalledSignature(localApkPath)){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("update_apk_path", localApkPath);
				bundle.putSerializable("version",
						appInfo);
				intent.putExtras(bundle);

				intent.setClass(activity, activityClass);
				activity.startActivity(intent);

				if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE)) {
					Logger.logVerbose("check if need update, do not need download");
				}
			}else{
				if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE)) {
					Logger.logVerbose("check if need update, need download");
				}
				// AppInfo.fileName is used as the download URL.
				String fileUrl = appInfo.fileName;
				ApkDownloadCallback downloadCallback = new ApkDownloadCallback(this, appInfo, localApkPath);
				if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE)) {
					Logger.logVerbose("downloadFile, url = " + fileUrl);
				}
				HttpUtils http = new HttpUtils();
				String saveDir = dataManager.app.getDownloadDir();
				if (saveDir != null) {
					File dir = new File(saveDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The old file is deleted first so the download writes a fresh copy at the
					// path ApkDownloadCallback later checks.
					File apkFile = new File(dataManager.getApkTempPath());
					if (apkFile.exists()) {
						apkFile.delete();
					}
					http.download(fileUrl, apkFile.getAbsolutePath(), true, true, downloadCallback);
				}
			}
		}

	}

	/**
	 * Applies the same rule as ApkDownloadCallback's check. It returns false for an unparseable or
	 * unsigned archive, or when this app's package info is missing. Otherwise both signature
	 * arrays must be equal in length, order and content.
	 */
	private boolean hasInstalledSignature(String apkPath) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
}
