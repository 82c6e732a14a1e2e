package com.jalreto.activity;

import com.jalreto.bean.GameItem;
import com.jalreto.util.ListUtils;
import com.jalreto.util.Logger;

import java.util.Collections;
import java.util.List;

/**
 * Callback for a game-list load. It changes the activity's items and comparator directly and sends
 * all view work to the UI thread.
 */
final class GameListResponse extends
        com.jalreto.listener.VolleyCallback<List<GameItem>> {
    final LoadGamesTask owner;

    GameListResponse(LoadGamesTask loadgamestask) {
        owner = loadgamestask;
    }

    @Override
    public final void onError(com.android.volley.VolleyError error) {
        // A failed load only hides the loading indicator. Items and adapter stay as they were.
        owner.activity.self.runOnUiThread(new LoadFailureTask(this));
    }

    @Override
    public final void onResponse(List list) {
        int size;
        // A null list counts as size 0, for the log line only.
        if (list != null)
            size = list.size();
        else
            size = 0;
        Logger.logVerbose((new StringBuilder()).append("MainActivity : onResponse items size = ").append(size).toString());
        // A null or empty result keeps the list already shown, as an unchanged one does; with no
        // list yet it shows the loading failure.
        if (!ListUtils.isEmpty(list)) {
            if (ListUtils.isEmpty(owner.activity.items))
            {
                owner.activity.items.addAll(list);
                // The comparator is created on first use and reused by both branches.
                if (owner.activity.comparator == null)
                    owner.activity.comparator = new GameOpenTimeComparator(owner.activity);
                Collections.sort(owner.activity.items, owner.activity.comparator);
                // The first load builds the adapter and listeners in GameListDisplayTask. Later
                // loads only go through GameListRefreshTask, which also hides the tips.
                owner.activity.self.runOnUiThread(new GameListDisplayTask(this));
            } else
            if (!ListUtils.isEqual(owner.activity.items, list))
            {
                // The list changed since the last load: replace it and refresh the adapter.
                owner.activity.items.clear();
                owner.activity.items.addAll(list);
                if (owner.activity.comparator == null)
                    owner.activity.comparator = new GameOpenTimeComparator(owner.activity);
                Collections.sort(owner.activity.items, owner.activity.comparator);
                owner.activity.runOnUiThread(new GameListRefreshTask(this, true));
            } else
                owner.activity.runOnUiThread(new GameListRefreshTask(this, false));
        } else
            owner.activity.runOnUiThread(owner.activity.adapter != null
                    ? new GameListRefreshTask(this, false) : new LoadFailureTask(this));
    }
}
