/*
 * Each call runs AppConfig.init and then reads verboseOption; nothing is cached in this class.
 */
package com.jalreto.config.flags;

import com.jalreto.assets.AppConfig;

/**
 * The stored verbose choice (AppConfig.verboseOption). It is false while the option store is not
 * ready.
 */
public final class VerboseFlag {
	public static boolean isEnabled() {
		AppConfig.init();
		return AppConfig.verboseOption.getValue();
	}
}
