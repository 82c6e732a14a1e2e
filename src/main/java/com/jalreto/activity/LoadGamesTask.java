/*
 * Background step of the game list load. If preferences hold no category id, it requests the quick
 * category endpoint, whose listeners feed SortIdCallback to resolve the id. Otherwise it fetches
 * games for the stored id directly. Either way the results go to a GameListResponse built around
 * this task.
 */
package com.jalreto.activity;

import com.jalreto.ApiUrls;
import com.jalreto.GameApp;
import com.jalreto.PreferenceStore;
import com.jalreto.data.GameDataManager;
import com.jalreto.data.SortIdCallback;
import com.jalreto.data.SortIdErrorListener;
import com.jalreto.data.SortIdResponseListener;
import com.jalreto.util.Logger;

final class LoadGamesTask implements Runnable {

    final GameMainActivity activity;

    LoadGamesTask(GameMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        GameDataManager manager = GameApp.getInstance().getManager();
        GameListResponse response = new GameListResponse(this);
        PreferenceStore pref = PreferenceStore.getInstance();

        // 获得sortid
        int sortId = pref.sortId;
        // -1 means no category id has been stored yet.
        if (sortId == -1) {
            SortIdCallback sortCallback = new SortIdCallback(manager, manager.app.getApplicationContext(), response,
                    pref, "遥控器");
            Logger.logVerbose("thread 1 name = " + Thread.currentThread().getName());
            com.android.volley.toolbox.JsonObjectRequest sortRequest = new com.android.volley.toolbox.JsonObjectRequest(com.android.volley.Request.Method.GET,
                    ApiUrls.quickCategoryUrl, (org.json.JSONObject) null, new SortIdResponseListener(manager,
                            "遥控器", sortCallback), new SortIdErrorListener(manager,
                            sortCallback));
            // 3 s first timeout, up to 3 retries; with Volley's default multiplier of 1 each retry
            // doubles the timeout: 3, 6, 12, 24 s.
            sortRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 3, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app's Volley queue; run returns without waiting for the reply.
            manager.app.getRequestQueue().add(sortRequest);
        } else
            manager.fetchGames(sortId, response);
    }

}
