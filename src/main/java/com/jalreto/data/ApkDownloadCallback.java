/*
 * Handles the end of the self-update APK download started by UpdateCheckCallback. The file on disk
 * is accepted only when its signing certificates equal those of the installed app. When accepted,
 * it opens the parent's update screen with the APK path and the server's AppInfo.
 */
package com.jalreto.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.jalreto.bean.AppInfo;
import com.jalreto.util.Logger;

import java.io.File;
import java.util.Arrays;

final class ApkDownloadCallback extends RequestCallBack<File>{

	/**
	 * Supplies the activity used for package lookups and for starting the update screen, plus that
	 * screen's class.
	 */
	final UpdateCheckCallback parent;
	final AppInfo info;
	final String apkPath;

	ApkDownloadCallback(UpdateCheckCallback parent,
			AppInfo appInfo, String localApkPath) {
		this.parent = parent;
		this.info = appInfo;
		this.apkPath = localApkPath;
	}

	@Override
	public final void onFailure(HttpException error, String msg) {
	}

	@Override
	public final void onSuccess(ResponseInfo responseInfo) {
		// A mismatched or unreadable archive is deleted, so it is never offered and the next check
		// downloads it again.
		if (!hasInstalledSignature(parent.activity, apkPath)) {
			Logger.logVerbose("check if need update, downloaded apk signature does not match");
			new File(apkPath).delete();
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Uses the same extra keys as UpdateCheckCallback when it reuses a cached APK, so the
		// update screen reads both cases alike.
		bundle.putSerializable("version", info);
		bundle.putString("update_apk_path", apkPath);
		intent.putExtras(bundle);
		intent.setClass(parent.activity, parent.activityClass);
		parent.activity.startActivity(intent);

		if (Logger.verbose || Log.isLoggable("Mgame:info",Log.VERBOSE)) {
			Logger.logVerbose("check if need update, need download---------start updateActivity");
		}
	}

	/**
	 * Returns false when the archive cannot be parsed, has no signatures, or this app's package
	 * info is missing. Otherwise both signature arrays must match element by element, in the same
	 * order.
	 */
	private static boolean hasInstalledSignature(Context context, String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
