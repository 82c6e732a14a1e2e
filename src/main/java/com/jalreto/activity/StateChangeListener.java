package com.jalreto.activity;

import com.jalreto.bean.GameItem;
import com.jalreto.listener.DownloadListenerAdapter;
import com.jalreto.data.GameItemCache;

/**
 * Copies a finished (state 5) or failed (state 8) download into both the stored row and the cached
 * entry, so both report the same state.
 */
final class StateChangeListener extends DownloadListenerAdapter {

    final AbstractActivity activity;

    StateChangeListener(AbstractActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDownloaded(GameItem item) {
        item.setState(GameItem.STATE_DOWNLOADED);
        AbstractActivity.getStore().saveGameItem(item);
        GameItem game = GameItemCache.getInstance().getGameItem(item.getPackageName());
        game.setState(GameItem.STATE_DOWNLOADED);
    }

    @Override
    public final void onDownloadFailed(GameItem item) {
        item.setState(GameItem.STATE_FAILURE);
        AbstractActivity.getStore().saveGameItem(item);
        GameItem game = GameItemCache.getInstance().getGameItem(item.getPackageName());
        game.setState(GameItem.STATE_FAILURE);
    }
}
