/*
 * Stores a flag as the text "true" or "false" in the shared settings store, looking the store up
 * on every call. Only the exact text "true" reads as true, so "TRUE" or "1" written by other code
 * reads false.
 */
package com.jalreto.settings.options;

import com.jalreto.settings.config.SettingsConfig;

/**
 * A yes/no setting kept in SettingsConfig under group and name. It reads false while nothing is
 * stored or the store does not exist yet.
 */
public final class BooleanOption {
	private final String group;
	private final String name;
	private String alias;

	public BooleanOption(String group, String name) {
		this.group = group;
		this.name = name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean getValue() {
		final SettingsConfig config = SettingsConfig.getInstance();
		return config != null && "true".equals(config.getValue(group, name, null));
	}

	/**
	 * Dropped while the store does not exist yet.
	 */
	public void setValue(boolean value) {
		final SettingsConfig config = SettingsConfig.getInstance();
		if (config != null) {
			config.setValue(group, name, String.valueOf(value));
		}
	}
}
