/*
 * Holds the data for one ad: an app name and package name, picture URLs for landscape and
 * portrait, a download URL and a version. Each field is public and also has a getter and setter
 * pair. All six fields start as empty strings, so a getter returns "" rather than null until its
 * setter is called with something else.
 */
package com.sdk.model;

public class AdInfoSimple {
	
	public String apkName = "";
	public String adPicUrl_landscape = "" ; 
	public String adPicUrl_portrait = "" ; 
	public String downloadUrl = "" ; 
	public String adVersion = "" ; 
	public String packageName = "" ; 

	public String getApkName() {
		return apkName;
	}
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getAdVersion() {
		return adVersion;
	}
	public void setAdVersion(String adVersion) {
		this.adVersion = adVersion;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAdPicUrl_landscape() {
		return adPicUrl_landscape;
	}

	public void setAdPicUrl_landscape(String adPicUrl_landscape) {
		this.adPicUrl_landscape = adPicUrl_landscape;
	}

	public String getAdPicUrl_portrait() {
		return adPicUrl_portrait;
	}

	public void setAdPicUrl_portrait(String adPicUrl_portrait) {
		this.adPicUrl_portrait = adPicUrl_portrait;
	}

	@Override
	public String toString() {
		// Lists all six fields in declaration order, which helps when logging a parsed ad.
		return "AdInfoSimple [apkName=" + apkName
				+ ", adPicUrl_landscape=" + adPicUrl_landscape
				+ ", adPicUrl_portrait=" + adPicUrl_portrait + ", downloadUrl="
				+ downloadUrl + ", adVersion=" + adVersion + ", packageName="
				+ packageName + "]";
	} 
	
}
