/*
 * Click handler bound to one uninstall row; passes that row's item to the activity's removeApp,
 * which drops the row and requests the uninstall.
 */
package com.jalreto.activity;

import android.view.View;

import com.jalreto.bean.GameItem;

final class UninstallClickListener implements View.OnClickListener {

    final GameUninstallListAdapter adapter;

    final GameItem item;

    UninstallClickListener(GameUninstallListAdapter gameListAdapter, GameItem info) {
		super();
		this.adapter = gameListAdapter;
		this.item = info;
    }

    @Override
    public final void onClick(View v) {
		adapter.activity.removeApp(item);
    }
}
