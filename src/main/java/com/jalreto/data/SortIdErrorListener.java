/*
 * Turns a failed category request into the -1 marker passed to onResponse, so the callback sees a
 * network error the same way as a missing category.
 */
package com.jalreto.data;

import com.jalreto.listener.VolleyCallback;

public final class SortIdErrorListener implements com.android.volley.Response.ErrorListener{
	
	final GameDataManager dataManager;
	final VolleyCallback callback;
	
	public SortIdErrorListener(GameDataManager dataManager,
			VolleyCallback callback) {
		this.dataManager = dataManager;
		this.callback = callback;
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
		callback.onResponse(-1);
	}

}
