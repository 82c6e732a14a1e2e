package com.jalreto.data;

/**
 * A null response handler for the game data API.
 * @see {@link GameDataManager}
 */
final class ApiResponseIgnorer implements com.a.a.v {

    final GameDataManager api;

    ApiResponseIgnorer(GameDataManager api) {
        this.api = api;
    }

    @Override
    public final void a(Object response) {
    }
}
