/*
 * Fixed directory paths under remoteApp on external storage, computed once when the class loads;
 * GameApp uses them when the SD card is mounted.
 */
package com.jalreto;

import android.os.Environment;

public final class StoragePaths {

	public static final String externalStorageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String remoteAppDir = externalStorageDir + "/remoteApp";

	public static final String downloadDir = remoteAppDir + "/download";

	public static final String imageCacheDir = remoteAppDir + "/imagecache";

}
