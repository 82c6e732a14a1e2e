package com.jalreto.data;

import com.jalreto.listener.VolleyCallback;

public final class SortIdErrorListener implements com.a.a.u{
	
	final GameDataManager dataManager;
	final VolleyCallback callback;
	
	public SortIdErrorListener(GameDataManager dataManager,
			VolleyCallback callback) {
		this.dataManager = dataManager;
		this.callback = callback;
	}

	/**
	 * Any error becomes -1, which SortIdCallback turns into an onError call.
	 */
	@Override
	public final void a(com.a.a.aa error) {
		callback.onResponse(-1);
	}

}
