/*
 * Static helpers for an Android app. They read this package's version code, version name and
 * manifest meta-data, look up other packages and their icons, and open the system install and
 * uninstall screens. They also report storage space, using external storage when it is mounted and
 * the system root partition otherwise; getUsedStorageMb passes its byte count through bytesToMb.
 * Lookup failures are caught and returned as 0, null, false or an empty string instead of being
 * thrown.
 */
package com.jalreto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import junit.framework.Assert;

@SuppressWarnings("unused")
public final class AppUtils {

  /**
   * Divides in two steps. The first divide by 1024 is exact and always ends, because 1024 is a
   * power of two. The second keeps two decimals, rounded down. Example: 1,000,000 bytes gives
   * 976.5625, then 0.9536…, returned as 0.95.
   */
  public static float bytesToMb(final long bytes) {
    BigDecimal mySize = new BigDecimal(bytes);
    BigDecimal _1024 = new BigDecimal(1024);
    mySize = mySize.divide(_1024);
    mySize = mySize.divide(_1024, 2, RoundingMode.FLOOR);
    return mySize.floatValue();
  }

  public static int getVersionCode(final Context context) {
    int versionCode = 0;
    try {
      // Returns 0 when the app's own package can't be found.
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    } catch (NameNotFoundException ex) {
      ex.printStackTrace();
    }
    return versionCode;
  }

  public static Drawable getAppIcon(final Context context, final String packageName){
      PackageManager pm = null;
      Drawable appIcon = null;
      ApplicationInfo ai = null;
      try {
          pm = context.getPackageManager();
          // The icon comes from the target package's ApplicationInfo; if the package is missing,
          // the result stays null.
          ai = pm.getPackageInfo(packageName, 0).applicationInfo;  
          appIcon = ai.loadIcon(pm);  
      } catch (NameNotFoundException e) {
          Logger.logError(e, "can't find packageName: "+packageName);
      }
      return appIcon;
  }

  public static void uninstallApp(final Activity activity, final String packageName) {
    // The package: URI names the app for the system uninstall screen; the user can cancel there,
    // so the app may still be installed afterwards.
    Uri packageURI = Uri.parse("package:" + packageName);
    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    activity.startActivity(uninstallIntent);
  }

  public static void installApk(final Context context, final File file) {
    // A null file fails here with an assertion error before any intent is built.
    Assert.assertNotNull(file);
    Uri androidURI = Uri.fromFile(file);
    
    Intent androidIntent = new Intent(Intent.ACTION_VIEW);
    // Starting an activity from a context that isn't an Activity throws without this flag.
    androidIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    androidIntent.setDataAndType(androidURI, "application/vnd.android.package-archive");
    context.startActivity(androidIntent);
  }

  public static boolean isSdCardMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  public static boolean isPackageInstalled(final PackageManager packageManager, final String packageName) {
    PackageInfo packageInfo = null;
    try {
      // A missing package throws, which leaves packageInfo null, so the result is false.
      packageInfo = packageManager.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException ex) {
    }
    return packageInfo != null;
  }

  public static float getUsedStorageMb() {
    long count;
    if (isSdCardMounted()) {
      File filePath = Environment.getExternalStorageDirectory();
      if (filePath != null) {
        StatFs stat = new StatFs(filePath.getPath());
        long blockSize = stat.getBlockSize();
        // Used space is total blocks minus available blocks, times block size. With 4096-byte
        // blocks, 1000 total and 250 available, that is 3,072,000 bytes, which bytesToMb turns
        // into 2.92.
        long usedBlocks = stat.getBlockCount() - stat.getAvailableBlocks();
        count = usedBlocks * blockSize;
      } else {
        count = 0L;
      }
    } else {
      // Without mounted external storage, the figure describes the system partition instead.
      File root = Environment.getRootDirectory(); 
      StatFs sf = new StatFs(root.getPath()); 
      long blockSize = sf.getBlockSize(); 
      long blockCount = sf.getBlockCount(); 
      long availCount = sf.getAvailableBlocks(); 
      count = blockSize * (blockCount - availCount); 
    }
    return bytesToMb(count);
  }

  /**
   * Chooses its source the same way as getUsedStorageMb, but returns raw bytes, not megabytes.
   */
  public static long getAvailableStorageBytes() {
    long count;
    if (isSdCardMounted()) {
      File filePath = Environment.getExternalStorageDirectory();
      if (filePath != null) {
        StatFs stat = new StatFs(filePath.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        count = availableBlocks * blockSize;
      } else {
        count = 0L;
      }
    } else {
      File root = Environment.getRootDirectory(); 
      StatFs sf = new StatFs(root.getPath()); 
      long blockSize = sf.getBlockSize(); 
      long availCount = sf.getAvailableBlocks(); 
      count = availCount * blockSize; 
    }
    return count;
  }

  public static String getVersionName(final Context context) {
    String versionName = null;
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (NameNotFoundException ex) {
      ex.printStackTrace();
    }
    return versionName;
  }

  public static void installApkPath(final Context context, final String apkPath) {
    // A null or empty path is ignored and nothing is launched.
    if (!TextUtils.isEmpty(apkPath)) {
      installApk(context, new File(apkPath));
    }
  }

  /**
   * @param context
   * @param key
   * @return the manifest meta-data value for {@code key}, or an empty string if it is not found
   */
  public static String getMetaData(final Context context, final String key) {
    String value = "";
    ApplicationInfo info;
    try {
      // GET_META_DATA is needed for metaData to be filled in. Values that aren't strings go
      // through toString, so an integer entry 5 comes back as "5".
      info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (info.metaData != null) {
        Object obj = info.metaData.get(key);
        if (obj != null) {
          value = obj.toString();
        }
      }
    } catch (NameNotFoundException ex) {
      ex.printStackTrace();
    }
    return value;
  }
}
