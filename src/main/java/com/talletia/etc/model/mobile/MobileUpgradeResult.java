/*
 * Carries an app-upgrade check result to a mobile client: a three-character flag string, message
 * text, and the package URL and size. The flag is meant to be one of the three constants, but
 * setUpgradeFlag accepts any string.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class MobileUpgradeResult implements Serializable{
	/**
	 * 000-无新版本 100-低版本强制升级 200-网络判断用户是否需要升级
	 */
	//无新的
	public static final String NO_NEW		="000";
	//100-低版本强制升级
	public static final String NEW			="100";
	//200-网络判断用户是否需要升级
	public static final String REQ_NEW		="200";
	
	private Long apkSize;
	private String apkUrl;
	//升级标志
	private String upgradeFlag;
	//升级信息
	private String upgradeInfo;
	
	public Long getApkSize() {
		return apkSize;
	}
	public void setApkSize(Long apkSize) {
		this.apkSize = apkSize;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public String getUpgradeFlag() {
		return upgradeFlag;
	}
	public void setUpgradeFlag(String upgradeFlag) {
		this.upgradeFlag = upgradeFlag;
	}
	public String getUpgradeInfo() {
		return upgradeInfo;
	}
	public void setUpgradeInfo(String upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}
}
