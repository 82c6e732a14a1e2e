// Stand-in for the xUtils 2 class com.lidroid.xutils.bitmap.BitmapDisplayConfig.
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

/**
 * Display settings BitmapUtils decodes with and hands to the load callback.
 */
public class BitmapDisplayConfig {

	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

	public Bitmap.Config getBitmapConfig() {
		return bitmapConfig;
	}

	public void setBitmapConfig(Bitmap.Config bitmapConfig) {
		this.bitmapConfig = bitmapConfig;
	}
}
