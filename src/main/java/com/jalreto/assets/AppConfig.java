package com.jalreto.assets;

import android.os.Looper;

import com.jalreto.GameApp;
import com.jalreto.resource.Entry;
import com.jalreto.settings.config.SettingsConfig;
import com.jalreto.settings.options.BooleanOption;
import com.jalreto.settings.options.StringOption;

/**
 * 应用程序配置
 */
public abstract class AppConfig {
	/**
	 * Holds the most recently constructed AppConfig, so a later instance replaces an earlier one.
	 * It is null until one is built.
	 */
	private static AppConfig instance;

	public static final BooleanOption debugOption = new BooleanOption("Development", "Debug");
	public static final BooleanOption dbDebugOption = new BooleanOption("Development", "DBDebug");
	public static final BooleanOption verboseOption = new BooleanOption("Development", "Verbose");
	public static final BooleanOption showToastOption = new BooleanOption("Development", "ShowToast");
	public static final BooleanOption traceViewOption = new BooleanOption("Development", "TraceView");
	static {
		debugOption.setAlias("debug");
		dbDebugOption.setAlias("dbDebug");
		verboseOption.setAlias("verbose");
		showToastOption.setAlias("showToast");
		traceViewOption.setAlias("traceView");
	}
	
	/**
	 * Builds a new option with its alias on every call, so callers never share one instance.
	 */
	static public StringOption getApiSettings(){
		StringOption apiOption = new StringOption("Development", "Api", "http://api.store.example/gameapi/1.0");
		apiOption.setAlias("api");
		return apiOption;
	}
	
	/**
	 * Returns a new array on every call, so changing it affects no other caller.
	 */
	static public String[] getApiUrls(){
		return new String[]{"http://api.store.example/gameapi/1.0", "http://203.0.113.18:8090/gameapi/1.0"};
	}

	/**
	 * Makes the option store ready; does nothing once it exists. Off the main thread this waits
	 * for GameApp.onCreate. On the main thread it cannot wait for onCreate, so before onCreate the
	 * store stays missing and options read their defaults.
	 */
	public static void init() {
		if (SettingsConfig.getInstance() == null && Looper.myLooper() != Looper.getMainLooper()) {
			final GameApp app = GameApp.getInstance();
			if (app != null && SettingsConfig.getInstance() == null) {
				new SettingsConfig(app);
			}
		}
	}

	protected AppConfig() {
		instance = this;
	}

	public static AppConfig getInstance() {
		return instance;
	}

	public abstract Entry createSource(String name);
}
