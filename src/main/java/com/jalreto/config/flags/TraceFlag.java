package com.jalreto.config.flags;

import com.jalreto.assets.AppConfig;

/**
 * The stored showToast choice (AppConfig.showToastOption), which Logger keeps as traceEnabled. It
 * is false while the option store is not ready.
 */
public final class TraceFlag {
	public static boolean isEnabled() {
		AppConfig.init();
		return AppConfig.showToastOption.getValue();
	}
}
