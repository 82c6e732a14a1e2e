/*
 * A plain holder: key is a package-visible field with no accessors or checks.
 */
package com.jalreto.settings.preference;

/**
 * Names the resource a preference takes its texts from.
 */
final class PreferenceResource {
	String key;
}
