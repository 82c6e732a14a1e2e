/*
 * Volley JSON request fixed to POST that also stores the GameDataManager it was built with.
 */
package com.jalreto.data;

import org.json.JSONObject;

public final class GameDataRequest extends com.android.volley.toolbox.JsonObjectRequest {

	final GameDataManager dataManager;
	
	public GameDataRequest(GameDataManager dataManager, String url,
			JSONObject jsonRequest, com.android.volley.Response.Listener l, com.android.volley.Response.ErrorListener errorListener) {
		super(Method.POST, url, jsonRequest, l, errorListener);
		this.dataManager = dataManager;
	}

}
