/*
 * Base for sources known by a path string; the constructor argument is stored as path for
 * subclasses to open.
 */
package com.jalreto.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * A named source; subclasses open the stream for path.
 */
public abstract class Entry implements Source {
	protected final String path;

	protected Entry(String name) {
		path = name;
	}

	@Override
	public abstract InputStream openStream() throws IOException;
}
