/*
 * Wraps one text setting with a default given at construction. Each read or write looks up the
 * shared store anew, so an option made before the store exists starts working once the store is
 * built.
 */
package com.jalreto.settings.options;

import com.jalreto.settings.config.SettingsConfig;

/**
 * A text setting kept in SettingsConfig under group and name, so two options with the same group
 * and name share one value. It reads defaultValue while nothing is stored or the store does not
 * exist yet.
 */
public final class StringOption {
	private final String group;
	private final String name;
	private final String defaultValue;
	private String alias;

	public StringOption(String group, String name, String defaultValue) {
		this.group = group;
		this.name = name;
		this.defaultValue = defaultValue;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getValue() {
		final SettingsConfig config = SettingsConfig.getInstance();
		// The default also comes back when the store exists but holds nothing under the key,
		// because getString returns its fallback then.
		return config != null ? config.getValue(group, name, defaultValue) : defaultValue;
	}

	/**
	 * Dropped while the store does not exist yet.
	 */
	public void setValue(String value) {
		final SettingsConfig config = SettingsConfig.getInstance();
		if (config != null) {
			config.setValue(group, name, value);
		}
	}
}
