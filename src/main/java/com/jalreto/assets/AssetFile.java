/*
 * Represents one named entry in the app's bundled assets and reads its bytes through the factory's
 * Application asset manager.
 */
package com.jalreto.assets;

import com.jalreto.resource.Entry;

import java.io.IOException;
import java.io.InputStream;

final class AssetFile extends Entry {
	final AssetLoaderFactory factory;
	private final AssetFile parent;
	private int size = -1;
	private long modifiedTime = -1L;

	AssetFile(AssetLoaderFactory factory, String name) {
		super(name);
		this.factory = factory;
		if (name.length() == 0) {
			parent = null;
		} else {
			// Builds the parent chain eagerly, so "a/b/c" gets parent "a/b", then "a", then "",
			// which ends the recursion.
			String pname = name.lastIndexOf('/') >= 0 ? name.substring(0, name.lastIndexOf('/')) : "";
			parent = new AssetFile(factory, pname);
		}
	}

	@Override
	public final InputStream openStream() throws IOException {
		// AssetManager.open throws IOException when no asset exists at this path.
		return factory.application.getAssets().open(path);
	}

}
