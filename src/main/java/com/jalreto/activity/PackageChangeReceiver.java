/*
 * Turns package install and remove broadcasts into stored and cached game state, then calls the
 * owning activity's onPackageChanged with the matched item (or null) and the action. Stored rows
 * are looked up by the package name taken from the intent's package: URI.
 */
package com.jalreto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalreto.bean.GameItem;
import com.jalreto.data.GameItemCache;
import com.jalreto.util.Logger;

import java.io.File;
import java.util.List;

final class PackageChangeReceiver extends BroadcastReceiver {

	final AbstractActivity activity;

	PackageChangeReceiver(AbstractActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		GameItem item = null;
		// Data is package:<name>; the scheme-specific part is the name.
		String packageName = intent.getData().getSchemeSpecificPart();

		List<GameItem> findItems = AbstractActivity.getStore().findGamesByPackageName(
				packageName);

		if (intent.getAction() == Intent.ACTION_PACKAGE_ADDED) {
			Logger.logVerbose("package added");
			if (findItems != null && findItems.size() > 0) {
				// Keeps the first row with appId >= 0; each row before it with a negative appId
				// leads to deleteGameItem for the package. If no row qualifies, item stays null.
				for (int i = 0; i < findItems.size(); i++) {
					item = findItems.get(i);
					if (item.getAppId() >= 0) {
						break;
					} else {
						AbstractActivity.getStore().deleteGameItem(packageName);
					}
					item = null;
				}

			}
			if (item != null) {
				item.setState(GameItem.STATE_INSTALL);
				AbstractActivity.getStore().saveGameItem(item);
				GameItem game = GameItemCache.getInstance().getGameItem(
						item.getPackageName());
				if (game != null) {
					game.setState(GameItem.STATE_INSTALL);
				}
				// Once installed, the apk at the item's localPath is deleted if it still exists.
				String path = item.getLocalPath();
				//remove apk 
				if (path != null) {
					File apkFile = new File(path);
					if (apkFile.exists())
						apkFile.delete();
				}
			}

		} else if (intent.getAction() == Intent.ACTION_PACKAGE_REMOVED) {
			if (findItems != null && findItems.size() > 0) {
				// Only the first stored row for the package is marked uninstalled.
				item = findItems.get(0);
				Logger.logVerbose("package removed");
				if (item != null) {
					item.setState(GameItem.STATE_UNINSTALL);
					AbstractActivity.getStore().saveGameItem(item);
					GameItem game = GameItemCache.getInstance().getGameItem(
							item.getPackageName());
					if (game != null) {
						game.setState(GameItem.STATE_UNINSTALL);
					}
				}
			}
		}
		// Called for every broadcast, with item null when nothing matched.
		activity.onPackageChanged(item, intent.getAction());
	}

}
