/*
 * Hands a failed game list request's VolleyError to the caller's VolleyCallback unchanged; the
 * data manager is only stored.
 */
package com.jalreto.data;

import com.jalreto.listener.VolleyCallback;

final class GamesErrorListener implements com.android.volley.Response.ErrorListener {
	
	final GameDataManager dataManager;
	final VolleyCallback callback;

	GamesErrorListener(GameDataManager dataManager,
			VolleyCallback callback) {
		this.dataManager = dataManager;
		this.callback = callback;
	}


	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
		callback.onError(error);
	}

}
