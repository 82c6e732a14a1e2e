/*
 * Turns a successful game list response into GameItems through GameDataManager.parseGameList and
 * passes them to the caller's VolleyCallback.
 */
package com.jalreto.data;

import java.util.List;

import org.json.JSONObject;

import com.jalreto.bean.GameItem;
import com.jalreto.listener.VolleyCallback;
import com.jalreto.util.Logger;

final class GamesResponseListener implements com.android.volley.Response.Listener {
	
	final GameDataManager dataManager;
	final VolleyCallback callback;

	GamesResponseListener(GameDataManager dataManager,
			VolleyCallback callback) {
		this.dataManager = dataManager;
		this.callback = callback;
	}
	

	/**
	 * Anything thrown while parsing or inside callback.onResponse is printed and passed to onError.
	 */
	@Override
	public final void onResponse(Object obj) {
		// The cast and the log call run outside the try block, so a response that is not a
		// JSONObject throws instead of reaching onError.
		JSONObject response = (JSONObject)obj;
		
		Logger.logVerbose("fetechData response " + response.toString());
		try {

			// Malformed entries come back as null list elements rather than reaching onError.
			List<GameItem> results = dataManager.parseGameList(response);
			
				callback.onResponse(results);

		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(new com.android.volley.VolleyError(e));
		}
	}

}
