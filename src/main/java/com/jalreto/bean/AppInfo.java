/*
 * Serializable record describing one app version, with its number, name, file name and
 * description.
 */
package com.jalreto.bean;

import java.io.Serializable;

/**
 * 应用信息
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = -9032542068217013221L;
	public int versionCode;
	public String fileName;
	public String versionName;
	public String description;
}
