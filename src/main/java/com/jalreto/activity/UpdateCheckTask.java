package com.jalreto.activity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.jalreto.ApiUrls;
import com.jalreto.data.GameDataManager;
import com.jalreto.manager.UpdateCallback;
import com.jalreto.manager.UpdateCheckRequest;
import com.jalreto.manager.UpdateErrorListener;
import com.jalreto.manager.UpdateResponseListener;
import com.jalreto.util.AppUtils;

/**
 * Sends the update check. The JSON body holds channelId and appId from manifest meta-data, and
 * UpdateCallback gets the current version code and the update activity class.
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
        AbstractActivity context = activity.self;
        int versionCode = AppUtils.getVersionCode(manager.app);
        UpdateCallback callback = new UpdateCallback(manager, versionCode, context, GameMainUpdateActivity.class);
        String url = ApiUrls.updateUrl;
        Map<String, String> params = new HashMap<String, String>();
        String channelId = AppUtils.getMetaData(manager.app, "JIAYUNET_CHANNEL");
        String appId = AppUtils.getMetaData(manager.app, "JIAYUNET_APPID");
        params.put("channelId", channelId);
        params.put("appId", appId);
        JSONObject body = new JSONObject(params);
        com.a.a.a.n request = new UpdateCheckRequest(manager, url, body,
                new UpdateResponseListener(manager, callback), new UpdateErrorListener(manager, callback));
        // Same 3000 and 3 arguments as the sort-id request in LoadGamesTask.
        request.a(new com.a.a.f(3000, 3));
        manager.app.getRequestQueue().a(request);
    }
}
