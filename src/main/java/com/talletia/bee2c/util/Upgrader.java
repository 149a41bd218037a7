/*
 * Holds update information that fastjson reads from or writes to JSON, with each field tied to a
 * snake_case key by @JSONField. It carries a full package update (version code and name, download
 * URL, size, file name, md5 digest, a force flag with a target array, and change notes) plus
 * separate code and image version strings with their URLs. The members are plain getters and
 * setters with no checks.
 */
package com.talletia.bee2c.util;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * @Description 更新资讯实体类
 */
public class Upgrader implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java-serialized instances readable across recompiles as long
	 * as the field set stays compatible.
	 */
	private static final long serialVersionUID = -6893751654910124837L;
	/**
	 * fastjson maps this field to the JSON key given in name, so renaming the Java field leaves
	 * the wire format unchanged, while changing name breaks parsing of existing payloads.
	 */
	@JSONField(name = "version_code")
	private int versionCode;
	@JSONField(name = "version_name")
	private String versionName;
	@JSONField(name = "apk_url")
	private String apkUrl;
	@JSONField(name = "apk_size")
	private long apkSize;
	@JSONField(name = "file_name")
	private String fileName;
	@JSONField(name = "md5")
	private String md5;
	@JSONField(name = "force_upgrade")
	private boolean forceUpgrade;
	@JSONField(name = "force_upgrade_target")
	private int[] forceUpgradeTarget;
	@JSONField(name = "upgrade_content")
	private String[] upgradeContent;
	/**
	 * Held as a String, unlike versionCode which is an int, so any comparison against it is a
	 * string comparison, not a numeric one.
	 */
	@JSONField(name = "code_versioncode")
	private String code_versioncode;//更新代码
	@JSONField(name = "image_versioncode")
	private String image_versioncode;//更新图片
	
	@JSONField(name = "code_url")
	private String code_url;
	@JSONField(name = "image_url")
	private String image_url;
	
	/**
	 * Prints only the code and image fields, so the package fields such as apkUrl and md5 never
	 * appear in log output built from this.
	 */
	public String toString(){
		return "Upgrader [code_versioncode="+code_versioncode+", image_versioncode="
			+image_versioncode+", code_url="+code_url+", image_url="+image_url+"]";
	}
	
	public String getCode_versioncode() {
		return code_versioncode;
	}
	public void setCode_versioncode(String code_versioncode) {
		this.code_versioncode = code_versioncode;
	}
	public String getImage_versioncode() {
		return image_versioncode;
	}
	public void setImage_versioncode(String image_versioncode) {
		this.image_versioncode = image_versioncode;
	}
	public String getCode_url() {
		return code_url;
	}
	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public boolean isForceUpgrade() {
		return forceUpgrade;
	}
	public void setForceUpgrade(boolean forceUpgrade) {
		this.forceUpgrade = forceUpgrade;
	}
	/**
	 * Returns the stored array itself, so a caller that changes an element changes this object's
	 * state too.
	 */
	public int[] getForceUpgradeTarget() {
		return forceUpgradeTarget;
	}
	public void setForceUpgradeTarget(int[] forceUpgradeTarget) {
		this.forceUpgradeTarget = forceUpgradeTarget;
	}
	public String getApkUrl() {
		return apkUrl;
	}
	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}
	public long getApkSize() {
		return apkSize;
	}
	public void setApkSize(long apkSize) {
		this.apkSize = apkSize;
	}
	public String[] getUpgradeContent() {
		return upgradeContent;
	}
	public void setUpgradeContent(String[] upgradeContent) {
		this.upgradeContent = upgradeContent;
	}
}
