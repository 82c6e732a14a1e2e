/*
 * Describes a resource whose entries can be checked by name and fetched, with fetch reporting
 * readiness through a LoadCallback.
 */
package com.jalreto.loader;

import java.util.List;
import java.util.Map;

/**
 * A resource that a loader fills from a source.
 */
public interface Resource {
	void setAttributes(Map attribs);

	List getEntries();

	boolean isValid();

	boolean exists(String name);

	boolean fetch(String name, LoadCallback callback);
}
