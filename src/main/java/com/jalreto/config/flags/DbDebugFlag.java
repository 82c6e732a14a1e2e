/*
 * Static accessor: AppConfig.init runs first on every call, then the stored option value is
 * returned uncached.
 */
package com.jalreto.config.flags;

import com.jalreto.assets.AppConfig;

/**
 * The stored database debug choice (AppConfig.dbDebugOption). It is false while the option store is
 * not ready.
 */
public final class DbDebugFlag {
	public static boolean isEnabled() {
		AppConfig.init();
		return AppConfig.dbDebugOption.getValue();
	}
}
