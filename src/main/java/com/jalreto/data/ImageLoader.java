/*
 * Lazily built singleton that configures a single xUtils BitmapUtils and loads images into
 * ImageViews. Results are reported through ImageLoadCallback to the caller's ImageLoadListener.
 * BitmapUtils is created on construction and rebuilt by display if the field is ever null.
 */
package com.jalreto.data;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.jalreto.GameApp;

/**
 * Wrapper around the {@link BitmapUtils} object for use throughout the app.
 */
public final class ImageLoader {

    /**
     * Singleton ImageLoader instance.
     */
    private static ImageLoader instance;

    /**
     * Instance of the BitmapUtils loader tool.
     */
    private BitmapUtils bitmapUtils = null;

    /**
     * Constructor. Initializes BitmapUtils.
     */
    private ImageLoader() {
        // Uses the application singleton, so GameApp must be initialized before the first
        // getInstance.
        initBitmapUtils(GameApp.getInstance());
    }

    /**
     * Provides a lazily initialized ImageLoader instance.
     * @return
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    private void initBitmapUtils(GameApp app) {

        // The guard makes repeated calls leave an existing BitmapUtils untouched.
        if (bitmapUtils == null) {


            // Cache files are stored under the app's image cache directory.
            bitmapUtils = new BitmapUtils(app.getApplicationContext(),
                app.getImageCacheDir(), 
                6291456,
                157286400);

            // 设置线程池大小
            bitmapUtils.configMemoryCacheEnabled(true).configDiskCacheEnabled(
                true).configThreadPoolSize(
                1).configDefaultConnectTimeout(
                5000).configDefaultReadTimeout(
                10000);
            // Bitmaps are decoded with a full alpha channel, as ARGB_8888.
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Loads an image from a URI, and notifies the listener on completion.
     * @param uri
     * @param target
     * @param listener
     */
    public final void display(String uri, ImageView target,
        ImageLoadListener listener) {

        if (bitmapUtils == null) {
            initBitmapUtils(GameApp.getInstance());
        }
        // With a null listener nothing is loaded and the view is left unchanged.
        if (listener != null) {
            bitmapUtils.display(target, uri, new ImageLoadCallback(this,
                listener));
        }
    }
}
