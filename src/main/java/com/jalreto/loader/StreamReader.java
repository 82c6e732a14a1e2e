/*
 * Consumes a stream to its end in 4096-byte reads; the bytes are not kept and the counts are
 * ignored.
 */
package com.jalreto.loader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a source stream for a loader. The stream belongs to the caller, which closes it.
 */
final class StreamReader {
	private final ResourceLoader loader;
	private final InputStream in;

	StreamReader(ResourceLoader loader, InputStream in) {
		this.loader = loader;
		this.in = in;
	}

	/**
	 * Reads the stream to its end.
	 */
	void read() throws IOException {
		final byte[] buffer = new byte[4096];
		// read gives -1 only at end of stream; an IOException ends the loop and goes to the
		// caller.
		while (in.read(buffer) != -1) {
		}
	}

	void close() throws IOException {
	}
}
