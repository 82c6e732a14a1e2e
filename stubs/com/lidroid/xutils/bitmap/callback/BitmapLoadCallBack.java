// Stand-in for the xUtils 2 class com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * Receives the outcome of BitmapUtils.display on the main thread.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from);

	/**
	 * failedDrawable may be null.
	 */
	public abstract void onLoadFailed(T container, String uri, Drawable failedDrawable);
}
