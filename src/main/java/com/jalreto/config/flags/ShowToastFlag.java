/*
 * Reads the current value on every call rather than caching it, so a changed setting shows at the
 * next query.
 */
package com.jalreto.config.flags;

import com.jalreto.assets.AppConfig;

/**
 * The stored showToast choice (AppConfig.showToastOption), which Logger keeps as showToast. It
 * is false while the option store is not ready.
 */
public final class ShowToastFlag {
	public static boolean isEnabled() {
		AppConfig.init();
		return AppConfig.showToastOption.getValue();
	}
}
