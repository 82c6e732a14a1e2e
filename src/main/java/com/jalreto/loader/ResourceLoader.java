package com.jalreto.loader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.jalreto.resource.Source;

/**
 * Base loader with a fixed load(); isValid, exists and fetch return false unless a subclass
 * overrides them.
 */
public abstract class ResourceLoader implements Resource {
	private Map attributes = Collections.emptyMap();

	/* (non-Javadoc)
	 * @see com.jalreto.loader.Resource#setAttributes(java.util.Map)
	 */
	@Override
	public final void setAttributes(Map attribs) {
		// A null map becomes an empty one, so attributes is never null.
		attributes = (attribs == null) ? Collections.emptyMap() : attribs;
	}

	/* (non-Javadoc)
	 * @see com.jalreto.loader.Resource#getEntries()
	 */
	@Override
	public final List getEntries() {
		return Collections.emptyList();
	}

	/* (non-Javadoc)
	 * @see com.jalreto.loader.Resource#isValid()
	 */
	@Override
	public boolean isValid() {
		return false;
	}

	/**
	 * Fully load a resource from a source.
	 * 
	 * @param source source to read
	 * @return true if loaded okay, or false if not
	 */
	public final boolean load(Source source) {
		try {
			InputStream in = source.openStream();
			try {
				// Stays null if the constructor throws, so the finally below skips close.
				StreamReader reader = null;
				try {
					reader = new StreamReader(this, in);
					reader.read();
				} finally {
					// The reader is closed before the stream it reads from.
					if (reader != null) {
						reader.close();
					}
				}
			} finally {
				// A failure while closing the stream is ignored and does not change the result.
				try {
					in.close();
				} catch (IOException ignore) {
				}
			}

			// True only when opening, reading and closing the reader raise no IOException; other
			// exceptions propagate.
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.jalreto.loader.Resource#exists(java.lang.String)
	 */
	@Override
	public boolean exists(String name) {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.jalreto.loader.Resource#fetch(java.lang.String, com.jalreto.loader.LoadCallback)
	 */
	@Override
	public boolean fetch(String name, LoadCallback callback) {
		return false;
	}
}
