/*
 * Volley success listener for the version info request. It reads the "data" object of the JSON
 * response into an AppInfo and passes it to the caller's VolleyCallback. Any parse error passes
 * null instead, so the callback always receives exactly one onResponse call.
 */
package com.jalreto.data;

import android.util.Log;

import com.jalreto.bean.AppInfo;
import com.jalreto.listener.VolleyCallback;
import com.jalreto.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback class for the version info request.
 * @see {@link AppInfo}
 */
public final class VersionInfoResponseListener implements
    com.android.volley.Response.Listener {

    final GameDataManager api;
    final VolleyCallback listener;

    public VersionInfoResponseListener(GameDataManager api,
        VolleyCallback listener) {
        super();
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onResponse(Object r) {
        // The listener expects a JSONObject; any other response type fails this cast.
        JSONObject response = (JSONObject) r;
        Log.i("response_debug", "response = " + response.toString());
        AppInfo appInfo;
        JSONObject appInfoJson;
        try {
            // A missing "data" object or a missing field throws JSONException, and the catch below
            // sends null instead of a partial AppInfo.
            appInfoJson = response.getJSONObject("data");
            int versionCode = appInfoJson.getInt("versionCode"); 
            // Each string field is passed through StringUtils.nullIfEmpty before it is stored.
            String versionName = StringUtils.nullIfEmpty(appInfoJson.getString("versionName"));
            String fileName = StringUtils.nullIfEmpty(appInfoJson.getString("fileName"));
            String description = StringUtils.nullIfEmpty(appInfoJson.getString("description"));
            
            appInfo = new AppInfo();
            appInfo.versionCode = versionCode;
            appInfo.versionName = versionName;
            appInfo.fileName = fileName;
            appInfo.description = description;
            listener.onResponse(appInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            // The callback must accept null as the result of a response it couldn't parse.
            listener.onResponse(null);
        }
    }
}
