/*
 * Holds the WeChat app id and merchant id used to register and sign payment requests.
 */
package com.talletia.bee2c.pay;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";
}
