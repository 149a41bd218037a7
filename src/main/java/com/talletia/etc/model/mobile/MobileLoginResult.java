/*
 * Login response that holds the logged-in user and a list of existing users on top of
 * MobileCommonResult; it is MobileLoginNewResult without the upgrade details, and its setters
 * store references as given.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回信息VO
 */
public class MobileLoginResult extends MobileCommonResult implements Serializable {
	
	/**已存在的用户集合*/
	private List<MobileUserInfo> existsUserInfo;

	/**用户信息*/
	private MobileUserInfo userInfo;
	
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
