/*
 * Requests removal of an installed game when its row control is clicked. Item and adapter are
 * fixed when the listener is made, so each row needs its own listener; the clicked view is
 * ignored.
 */
package com.jalreto.activity;

import android.view.View;

import com.jalreto.bean.GameItem;
import com.jalreto.util.AppUtils;

/**
 * Click handler that calls uninstallApp for the item's package, using the adapter's activity as
 * the context.
 */
final class UninstallAppClickListener
    implements android.view.View.OnClickListener
{
    final GameUninstallListAdapter adapter;
    final GameItem item;

    UninstallAppClickListener(GameUninstallListAdapter gameuninstalllistadapter, GameItem gameitem)
    {
        adapter = gameuninstalllistadapter;
        item = gameitem;
    }

    @Override
    public final void onClick(View view)
    {
        AppUtils.uninstallApp(adapter.activity, item.getPackageName());
    }
}
