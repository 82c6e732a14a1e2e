/*
 * Starts an APK install when a row control is clicked, for the game item bound at construction.
 * The adapter supplies the activity used as context and the item supplies the file path; the
 * clicked view itself is never read.
 */
package com.jalreto.activity;

import android.view.View;

import com.jalreto.bean.GameItem;
import com.jalreto.util.AppUtils;

import java.io.File;

/**
 * Click handler that installs the APK stored at the item's local path.
 */
final class InstallApkClickListener
    implements android.view.View.OnClickListener
{
    final GameItem item;
    final GameUninstallListAdapter adapter;

    InstallApkClickListener(GameUninstallListAdapter gameuninstalllistadapter, GameItem gameitem)
    {
        adapter = gameuninstalllistadapter;
        item = gameitem;
    }

    @Override
    public final void onClick(View view)
    {
        // getLocalPath must not be null; new File throws NullPointerException on null.
        AppUtils.installApk(adapter.activity, new File(item.getLocalPath()));
    }
}
