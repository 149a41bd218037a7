/*
 * Login response for the mobile client: on top of MobileCommonResult it carries upgrade details,
 * the logged-in user and a list of existing users, each behind a plain getter and setter.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回信息VO
 */
public class MobileLoginNewResult extends MobileCommonResult implements Serializable {	

	/**升级信息*/
	private MobileUpgradeResult upgradeResult;
	
	/**已存在的用户集合*/
	private List<MobileUserInfo> existsUserInfo;

	/**用户信息*/
	private MobileUserInfo userInfo;
	
	public MobileUpgradeResult getUpgradeResult() {
		return upgradeResult;
	}

	public void setUpgradeResult(MobileUpgradeResult upgradeResult) {
		this.upgradeResult = upgradeResult;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * result.
	 */
	public List<MobileUserInfo> getExistsUserInfo() {
		return existsUserInfo;
	}

	public void setExistsUserInfo(List<MobileUserInfo> existsUserInfo) {
		this.existsUserInfo = existsUserInfo;
	}

	public MobileUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MobileUserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
