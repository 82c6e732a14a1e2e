/*
 * Built by GameMainActivity.onCreate and run on the executor, this task queues the update check on
 * the app's Volley queue and returns without waiting. The success listener and the error listener
 * both report to the same UpdateCheckCallback, so any follow-up, including showing
 * GameMainUpdateActivity, happens in that callback.
 */
package com.jalreto.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.jalreto.ApiUrls;
import com.jalreto.data.GameDataManager;
import com.jalreto.data.GameDataRequest;
import com.jalreto.data.UpdateCheckCallback;
import com.jalreto.data.VersionInfoErrorListener;
import com.jalreto.data.VersionInfoResponseListener;
import com.jalreto.util.AppUtils;

/**
 * Sends the update check. The JSON body holds channelId and appId from manifest meta-data, and
 * UpdateCheckCallback gets the current version code and the update activity class.
 */
final class UpdateCheckTask implements Runnable {

    final GameMainActivity activity;

    UpdateCheckTask(GameMainActivity activity) {
		super();
		this.activity = activity;
    }

    @Override
    public final void run() {
        GameDataManager manager = GameMainActivity.getStore();
        // self is the context handed to the callback.
        AbstractActivity context = activity.self;
        int versionCode = AppUtils.getVersionCode(manager.app);
        UpdateCheckCallback callback = new UpdateCheckCallback(manager, versionCode, context, GameMainUpdateActivity.class);
        String url = ApiUrls.latestVersionUrl;
        Map<String, String> params = new HashMap<String, String>();
        String channelId = AppUtils.getMetaData(manager.app, "JIAYUNET_CHANNEL");
        String appId = AppUtils.getMetaData(manager.app, "JIAYUNET_APPID");
        params.put("channelId", channelId);
        params.put("appId", appId);
        JSONObject body = new JSONObject(params);
        com.android.volley.toolbox.JsonRequest request = new GameDataRequest(manager, url, body,
                new VersionInfoResponseListener(manager, callback), new VersionInfoErrorListener(manager, callback));
        // Same policy as the category request: 3 s first timeout, 3 retries, timeout doubling each
        // retry.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(3000, 3, com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        manager.app.getRequestQueue().add(request);
    }
}
