/*
 * Calls AppConfig.init, then reads traceViewOption anew on each call, so a changed setting is seen
 * at once.
 */
package com.jalreto.config.flags;

import com.jalreto.assets.AppConfig;

/**
 * The stored traceView choice (AppConfig.traceViewOption), which Logger keeps as traceView. It
 * is false while the option store is not ready.
 */
public final class TraceViewFlag {
	public static boolean isEnabled() {
		AppConfig.init();
		return AppConfig.traceViewOption.getValue();
	}
}
