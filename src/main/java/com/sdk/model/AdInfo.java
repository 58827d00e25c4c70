package com.sdk.model;

/**
 * The app shown by the detail dialog; every field starts as an empty string, as in AdInfoSimple.
 */
public class AdInfo {

	/**
	 * Fields are public and are set directly, as the tests do. The getters return them unchanged.
	 */
	public String appName = "";
	public String appVersion = "";
	/**
	 * Size in megabytes; the dialog appends "M".
	 */
	public String appSize = "";
	public String title = "";
	public String appDescribe = "";

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getTitle() {
		return title;
	}

	public String getAppDescribe() {
		return appDescribe;
	}
}
