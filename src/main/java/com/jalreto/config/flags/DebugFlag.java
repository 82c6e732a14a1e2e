/*
 * Calls AppConfig.init on each query, then returns debugOption's stored value, read fresh every
 * time.
 */
package com.jalreto.config.flags;

import com.jalreto.assets.AppConfig;

/**
 * The stored debug choice (AppConfig.debugOption). It is false while the option store is not ready.
 */
public final class DebugFlag {
	public static boolean isEnabled() {
		AppConfig.init();
		return AppConfig.debugOption.getValue();
	}
}
