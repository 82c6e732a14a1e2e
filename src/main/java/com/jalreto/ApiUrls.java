/*
 * Builds the server endpoint strings held in public static fields. Class loading initializes the
 * configuration and derives every endpoint from its configured base. setBaseUrl can later repoint
 * all of them except the version URL.
 */
package com.jalreto;

import com.jalreto.assets.AppConfig;

public final class ApiUrls {

	public static String quickCategoryUrl;
	public static String categoryGameListUrl;
	public static String addDownloadCountUrl;
	public static String keyMappingUrl;
	public static String statJoystickUrl;
	public static String latestVersionUrl;

	static {
		AppConfig.init();
		setBaseUrl(AppConfig.getApiSettings().getValue());
		latestVersionUrl = "http://api.video.example/videoapi/version/queryLatestVersion";
	}

	public static void setBaseUrl(String baseUrl) {
		quickCategoryUrl = baseUrl + "/category/quickCate";
		// The %d is filled by String.format, e.g. base B and id 7 give
		// B/category/getCategoryGameList/7.
		categoryGameListUrl = baseUrl + "/category/getCategoryGameList/%d";
		addDownloadCountUrl = baseUrl + "/download/addDownloadCount/%d";
		keyMappingUrl = baseUrl + "/joystick/getIfHasKeyMapping";
		statJoystickUrl = baseUrl + "/version/hall/statJoystickDaily";

	}
}
