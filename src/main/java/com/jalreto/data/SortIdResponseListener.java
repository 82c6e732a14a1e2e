/*
 * Finds a category id by keyword in a category list response and reports it to a VolleyCallback,
 * using -1 for failure.
 */
package com.jalreto.data;

import android.util.Log;

import com.jalreto.listener.VolleyCallback;
import com.jalreto.util.Logger;
import com.jalreto.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SortIdResponseListener implements com.android.volley.Response.Listener {
	
	final GameDataManager dataManager;
	final String keyword;
	final VolleyCallback callback;
	
	public SortIdResponseListener(GameDataManager dataManager,
			String keyword, VolleyCallback callback) {
		this.dataManager = dataManager;
		this.keyword = keyword;
		this.callback = callback;
	}


	/**
	 * Reports the id of the first category whose name contains keyword (case-sensitive), then
	 * stops. If nothing matches or the JSON is malformed, the callback gets the failure marker -1.
	 */
	@Override
	public final void onResponse(Object obj) {
		JSONObject response = (JSONObject)obj;
		
		Log.d("response_debug","getSortId response "+response.toString());
		
		Logger.logVerbose("thread 2 name = " + Thread.currentThread().getName());
		try {
			// A missing "data" array throws here, and the callback gets -1.
			JSONArray categories = response.getJSONArray("data");
			JSONObject entry = null;
			for (int i = 0; i < categories.length(); i++) {
				entry = categories.getJSONObject(i);
				// Empty names become null and are skipped. For example, keyword "RPG" with names
				// "Puzzle" and "Action RPG" reports the second entry's id.
				String name = StringUtils.nullIfEmpty(entry
						.getString("name"));
				if (name != null && name.contains(keyword)) {
					// A matching entry without an integer "id" throws here. That abandons the loop
					// and reports -1, even if a later entry would match.
					int sortId = entry.getInt("id");
					callback.onResponse(sortId);
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onResponse(-1);
	}

}
