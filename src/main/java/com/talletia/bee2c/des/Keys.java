/*
 * Holds one public string constant, KEY_1, for other classes to read.
 */
package com.talletia.bee2c.des;

public class Keys {

	public final static String KEY_1 = "changeme";
}
