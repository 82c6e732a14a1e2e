/*
 * Runs after a download finishes and turns the downloaded file into an APK path that it records on
 * the game item. A file whose path contains ".apk" is used as it is. A zip is checked for
 * config.txt, which names a data directory under external storage; without that file, the zip is
 * extracted two levels above the app's obb directory. The extracted entries are then searched for
 * the first APK. Every outcome ends by posting a Runnable to the data manager's handler. Success
 * saves the item and notifies the delegate; each failure deletes the item's stored record, sets
 * its id to 0 and reports a message.
 */
package com.jalreto.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.lidroid.xutils.http.ResponseInfo;
import com.jalreto.bean.GameItem;
import com.jalreto.util.Job;
import com.jalreto.util.Logger;
import com.jalreto.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.tools.zip.ZipFile;
import org.json.JSONException;
import org.json.JSONObject;

final class ApkResolveTask implements Job {

    final ApkDownloadHandler manager;
    final ResponseInfo response;

    ApkResolveTask(ApkDownloadHandler manager, ResponseInfo response) {
        this.manager = manager;
        this.response = response;
    }

    @Override
    public final Object call() {
        // The response result must be a File. Both format tests are substring checks on the whole
        // path, and ".apk" is tested first, so a name like "a.apk.zip" takes the APK branch.
        String path = ((File) response.result).getAbsolutePath();
        String apkPath = null;

        if (path.contains(".apk")) {
            apkPath = path;
        } else if (path.contains("zip")) {
            File file = new File(path);
            String configEntry = "config.txt";

            boolean hasConfig = false;
            String dataPath = null;
            try {
                // The archive is opened only to learn whether config.txt exists, and it is closed
                // before ZipUtils reads that entry on its own; entry names are read with the GBK
                // charset.
                ZipFile zip = new ZipFile(file, "GBK");
                hasConfig = zip.getEntry(configEntry) != null;
                zip.close();
                String configJson;
                if (hasConfig) {
                    configJson = ZipUtils.readZipEntry(file, configEntry);
                    Logger.logVerbose("DataManager : downloadFile(), json = "
                        + configJson);
                    JSONObject jsonObject = new JSONObject(configJson);
                    String relativeDataPath = jsonObject.getString("datapath");
                    Logger.logVerbose("DataManager : downloadFile(), dataPath = "
                        + relativeDataPath);
                    File externalRoot = Environment.getExternalStorageDirectory();
                    // The configured relative path must resolve inside the external storage root;
                    // otherwise dataPath stays null and the unzip-failure branch below runs.
                    if (isInside(externalRoot, relativeDataPath)) {
                        dataPath = new File(externalRoot, relativeDataPath).getAbsolutePath();
                    }
                } else {
                    File obbDir = manager.dataManager.app
                        .getApplicationContext().getObbDir();
                    // Example: an obb directory ".../Android/obb/com.x" has parent
                    // ".../Android/obb", whose parent ".../Android" becomes the extraction
                    // directory.
                    dataPath = obbDir.getParentFile().getParent();
                }
            } catch (JSONException e) {
                Logger.logVerbose("DataManager : downloadFile(), exception = "
                    + e.getLocalizedMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Logger.logVerbose("DataManager : downloadFile(), exception = "
                    + e.getLocalizedMessage());
                e.printStackTrace();
            }
            Logger.logVerbose("DataManager : downloadFile(), decompresDiretory = "
                + dataPath);
            // The checks short-circuit in this order: a missing directory, then any entry name
            // that resolves outside dataPath, then a failed unzip. All entry names are checked
            // before anything is written to disk.
            if (dataPath == null
                || !entriesStayInside(dataPath, ZipUtils.listZipEntries(file))
                || !ZipUtils.unzip(file, dataPath)) {
                Logger.logVerbose(String.format("unzip failure, file " + "path : %s", path));
                manager.dataManager.deleteGameItem(manager.item.getPackageName());
                manager.item.setId(0);
                manager.dataManager.handler.post(new UnzipFailedNotifier(this));
                return null;
            }

            // The entries are listed again and the first name containing ".apk" wins. Example:
            // dataPath "/sdcard/Android" and entry "game/a.apk" give "/sdcard/Android/game/a.apk".
            List<String> allZipEntries = ZipUtils.listZipEntries(file);
            String apkEntryName = null;
            if (allZipEntries != null) {
                for (String entryName : allZipEntries) {
                    if (entryName.contains(".apk")) {
                        apkEntryName = entryName;
                        break;
                    }
                }
                if (apkEntryName != null) {
                    apkPath = dataPath + "/" + apkEntryName;
                }
                if (apkPath != null) {
                    // The zip File in the response is replaced, so ApkReadySuccessNotifier
                    // delivers the extracted APK rather than the archive.
                    response.result = new File(apkPath);
                }
                // The archive is deleted once its entries are listed, whether or not an APK entry
                // was found.
                file.delete();
            } else {
                // With no entry listing, apkPath stays null, and the missing-path branch below
                // reports it.
                apkPath = null;
            }
        } else {
            // A path that contains neither ".apk" nor "zip" is rejected without touching the file.
            Logger.logVerbose("don't support this format, file path : " + path);
            manager.dataManager.deleteGameItem(manager.item.getPackageName());
            manager.item.setId(0);
            manager.dataManager.handler.post(new UnsupportedFormatNotifier(this, path));
            return null;
        }

        // save item, and notify listener
        if (apkPath != null) {
            // The local path and downloaded state are set before the archive is parsed; if parsing
            // fails, the record is deleted instead of saved.
            manager.item.setLocalPath(apkPath);
            manager.item.setState(GameItem.STATE_DOWNLOADED);
            Context context = manager.dataManager.app.getApplicationContext();
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null when the file can't be parsed as a package, and
            // that case is reported as an unsupported format.
            PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (pi == null) {
                manager.dataManager.deleteGameItem(manager.item.getPackageName());
                manager.item.setId(0);
                manager.dataManager.handler.post(new UnsupportedFormatNotifier(this, apkPath));
                return null;
            }
            // The saved item takes the package name declared inside the APK in place of its
            // previous one.
            manager.item.setPackageName(pi.packageName);
            manager.dataManager.saveGameItem(manager.item);
            manager.dataManager.handler.post(new ApkReadySuccessNotifier(this));
        } else {
            Logger.logVerbose("apkPath is null, file path : " + apkPath);
            manager.dataManager.deleteGameItem(manager.item.getPackageName());
            manager.item.setId(0);
            manager.dataManager.handler.post(new ApkPathMissingNotifier(this));
        }
        return null;
    }

    /**
     * Both paths are made canonical, so ".." segments and symlinks are resolved first. The child
     * counts as inside only if it equals the base or starts with the base plus a separator, so
     * "/sdcard2" is not inside "/sdcard". An I/O error counts as outside.
     */
    private static boolean isInside(File base, String child) {
        try {
            String basePath = base.getCanonicalPath();
            String childPath = new File(base, child).getCanonicalPath();
            return childPath.equals(basePath)
                || childPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A null entry list passes, because there is nothing to check. A single entry that resolves
     * outside dir rejects the whole archive.
     */
    private static boolean entriesStayInside(String dir, List<String> entries) {
        if (entries == null) {
            return true;
        }
        File base = new File(dir);
        for (String entry : entries) {
            if (!isInside(base, entry)) {
                return false;
            }
        }
        return true;
    }
}
