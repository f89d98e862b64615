/*
 * Result of a version check: version number and label, change notes, a download link, and a
 * must_update flag.
 */
package com.welsatix.entity;

public class AppVersion {
	public String version_num = "";
	public String version = "";
	public String version_content = "";
	public String down_url = "";
	public String must_update = "";//是否是强制更新；1是
}
