package com.jalreto.data;

import com.jalreto.listener.VolleyCallback;

/**
 * Error handler for the version info request.
 */
public final class VersionInfoErrorListener implements
    com.a.a.u {

    final GameDataManager api;
    final VolleyCallback listener;

    public VersionInfoErrorListener(GameDataManager api,
        VolleyCallback listener) {
        super();
        this.api = api;
        this.listener = listener;
    }

    @Override
    public final void a(com.a.a.aa response) {
        listener.onError(response);
    }
}
