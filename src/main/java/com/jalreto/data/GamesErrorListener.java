package com.jalreto.data;

import com.jalreto.listener.VolleyCallback;

final class GamesErrorListener implements com.a.a.u {
	
	final GameDataManager dataManager;
	final VolleyCallback callback;

	GamesErrorListener(GameDataManager dataManager,
			VolleyCallback callback) {
		this.dataManager = dataManager;
		this.callback = callback;
	}


	/**
	 * Forwards the error as is; any cached list was already delivered by fetchGames.
	 */
	@Override
	public final void a(com.a.a.aa error) {
		callback.onError(error);
	}

}
