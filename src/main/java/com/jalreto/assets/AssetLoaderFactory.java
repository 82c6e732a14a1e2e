/*
 * An AppConfig whose sources are AssetFile entries read from an Application's assets.
 */
package com.jalreto.assets;

import android.app.Application;

import com.jalreto.resource.Entry;

/**
 * 从Asset读取文件
 */
public final class AssetLoaderFactory extends AppConfig {
	final Application application;
	
	/**
	 * The superclass constructor registers this object, so getInstance returns the newest factory.
	 */
	public AssetLoaderFactory(Application application) {
		this.application = application;
	}

	@Override
	public final Entry createSource(String name) {
		return new AssetFile(this, name);
	}
}
