// Stand-in for the xUtils 2 class com.lidroid.xutils.bitmap.callback.BitmapLoadFrom.
package com.lidroid.xutils.bitmap.callback;

/**
 * Where a displayed bitmap came from.
 */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
