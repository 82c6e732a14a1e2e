/*
 * Adapts xUtils bitmap callbacks to an ImageLoadListener. On success it forwards only the target
 * view and the bitmap; on failure it signals without details. Both events are logged when verbose
 * logging is enabled.
 */
package com.jalreto.data;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.jalreto.util.Logger;

final class ImageLoadCallback extends BitmapLoadCallBack {

    final ImageLoader loader;
    final ImageLoadListener callback;

    ImageLoadCallback(ImageLoader loader,
        ImageLoadListener callback) {
        super();
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public final void onLoadCompleted(View view, String uri, Bitmap bitmap,
        BitmapDisplayConfig config, BitmapLoadFrom from) {
        // Logs only when Logger.verbose is set or the tag is loggable at VERBOSE level.
        if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.logVerbose("onload completed");
        }
        // The URI, display config and load source are dropped.
        callback.onLoadCompleted(view, bitmap);
    }

    @Override
    public final void onLoadFailed(View target, String uri,
        Drawable defaultDrawable) {
        if (Logger.verbose || Log.isLoggable("Mgame:info", Log.VERBOSE)) {
            Logger.logVerbose("onload failed");
        }
        callback.onLoadFailed();
    }
}
