/*
 * Volley error listener for the version info request. It passes the VolleyError unchanged to the
 * caller's VolleyCallback; the stored GameDataManager reference isn't used here.
 */
package com.jalreto.data;

import com.jalreto.listener.VolleyCallback;

/**
 * Error handler for the version info request.
 */
public final class VersionInfoErrorListener implements
    com.android.volley.Response.ErrorListener {

    final GameDataManager api;
    final VolleyCallback listener;

    public VersionInfoErrorListener(GameDataManager api,
        VolleyCallback listener) {
        super();
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError response) {
        // The error goes to onError as received, with no retry or translation.
        listener.onError(response);
    }
}
