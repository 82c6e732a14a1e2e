/*
 * Receives the result of ImageLoader.display: the view and its bitmap, or a failure.
 */
package com.jalreto.data;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadListener {

    void onLoadCompleted(View target, Bitmap bitmap);

    void onLoadFailed();
}
