/*
 * Volley success listener that discards every response body; the stored GameDataManager reference
 * isn't used by onResponse.
 */
package com.jalreto.data;

/**
 * A null response handler for the game data API.
 * @see {@link GameDataManager}
 */
final class ApiResponseIgnorer implements com.android.volley.Response.Listener {

    final GameDataManager api;

    ApiResponseIgnorer(GameDataManager api) {
        this.api = api;
    }

    @Override
    public final void onResponse(Object response) {
    }
}
