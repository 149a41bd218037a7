package com.talletia.etc.model.mobile;

/**
 * 快车根据城市查车型数据返回
 */
public class DidiCityCarType {

}
