/*
 * Database upgrade callback that GameApp passes to DbUtils; on a version change it only logs the
 * old and new numbers and migrates nothing.
 */
package com.jalreto;

import com.lidroid.xutils.DbUtils;
import com.jalreto.util.Logger;

final class GameDbUpgradeListener implements DbUtils.DbUpgradeListener {

	final GameApp app;

	GameDbUpgradeListener(GameApp app) {
		this.app = app;
	}

	@Override
	public final void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
		Logger.logVerbose("old = %d  ---------  newVersion = %d", oldVersion, newVersion);
	}
}
