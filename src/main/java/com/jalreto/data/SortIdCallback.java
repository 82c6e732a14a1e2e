/*
 * Receives the category id found for a keyword and reports -1 as an error. Any other id is stored
 * in the preferences under "sort_id" and used to fetch that category's games. The results go to
 * the same callback.
 */
package com.jalreto.data;

import android.content.Context;

import com.jalreto.PreferenceStore;
import com.jalreto.listener.ToastErrorListener;
import com.jalreto.listener.VolleyCallback;
import com.jalreto.util.Logger;

public final class SortIdCallback extends ToastErrorListener{

	final GameDataManager dataManager;
	final VolleyCallback callback;
	final PreferenceStore settings;
	final String name;

	public SortIdCallback(GameDataManager dataManager, Context context,
			VolleyCallback callback, PreferenceStore settings, String name) {
		super(context);
		this.dataManager = dataManager;
		this.callback = callback;
		this.settings = settings;
		this.name = name;
	}

	@Override
	public final void onResponse(Object obj) {
		Integer sortId = (Integer)obj;
		Logger.logVerbose("DataManager : getGames(), sortId = "
				+ sortId);
		if (sortId == -1) {
			callback.onError(new com.android.volley.VolleyError("can't fetch sort id."));
		} else {
			// Saved before the fetch, so the id is kept even if the game list request then fails.
			settings.put("sort_id", sortId);
			dataManager.fetchGames(sortId, callback);
		}

	}

}
