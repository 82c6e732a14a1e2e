/*
 * Abstracts anything readable; callers get its bytes only through openStream, which may throw
 * IOException.
 */
package com.jalreto.resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something that can be read as a stream.
 */
public interface Source {
	InputStream openStream() throws IOException;
}
