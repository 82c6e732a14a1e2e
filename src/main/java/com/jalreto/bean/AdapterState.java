package com.jalreto.bean;

/**
 * Two independent flags, both false by default; nothing here links one to the other.
 */
public class AdapterState {
	
	private boolean standardConfig;
	
	private boolean userConfig;

	/**
	 * @return the standardConfig
	 */
	public boolean isStandardConfig() {
		return standardConfig;
	}

	/**
	 * @return the userConfig
	 */
	public boolean isUserConfig() {
		return userConfig;
	}

	/**
	 * @param standardConfig the standardConfig to set
	 */
	public void setStandardConfig(boolean standardConfig) {
		this.standardConfig = standardConfig;
	}

	/**
	 * @param userConfig the userConfig to set
	 */
	public void setUserConfig(boolean userConfig) {
		this.userConfig = userConfig;
	}
}
