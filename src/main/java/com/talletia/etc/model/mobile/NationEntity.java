/*
 * Describes one country as a serializable bean holding two codes and several name forms, English
 * and pinyin among them, plus nationNameJP. It is filled either by the no-arg constructor and
 * setters or by the six-argument constructor, and neither checks or normalizes values.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 国家实体类
 */
public class NationEntity implements Serializable {
     
	private static final long serialVersionUID = -3607644541808467561L;

	// 国家简码
    private String nationSCode;
    // 国家Code
    private String nationCode;
    // 国家名称
    private String nationName;
    // 国家英文名字
    private String nationNameEN;
    // 国家中文拼音
    private String nationNamePY;
    /**
     * nationNameJP is a plain String like the other names, set only through its setter or the last
     * constructor argument.
     */
    private String nationNameJP;
    
    public NationEntity(){}

    /**
     * Arguments are assigned in declaration order. Since all six are Strings, swapping two at a
     * call site compiles without error and stores values in the wrong fields.
     */
    public NationEntity(String nationSCode, String nationCode, String nationName, String nationNameEN, String nationNamePY, String nationNameJP){
    	this.nationSCode = nationSCode;
    	this.nationCode = nationCode;
    	this.nationName = nationName;
    	this.nationNameEN = nationNameEN;
    	this.nationNamePY = nationNamePY;
    	this.nationNameJP = nationNameJP;
    }

	public String getNationSCode() {
		return nationSCode;
	}

	public void setNationSCode(String nationSCode) {
		this.nationSCode = nationSCode;
	}

	public String getNationCode() {
		return nationCode;
	}

	public void setNationCode(String nationCode) {
		this.nationCode = nationCode;
	}

	public String getNationName() {
		return nationName;
	}

	public void setNationName(String nationName) {
		this.nationName = nationName;
	}

	public String getNationNameEN() {
		return nationNameEN;
	}

	public void setNationNameEN(String nationNameEN) {
		this.nationNameEN = nationNameEN;
	}

	public String getNationNamePY() {
		return nationNamePY;
	}

	public void setNationNamePY(String nationNamePY) {
		this.nationNamePY = nationNamePY;
	}

	public String getNationNameJP() {
		return nationNameJP;
	}

	public void setNationNameJP(String nationNameJP) {
		this.nationNameJP = nationNameJP;
	}

}
