/*
 * Serializable class carrying no data beyond its fixed serialization version.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 增量基础数据：区域
 */
public class MobileFbpNtArea implements Serializable {

	/**
	 * A fixed UID keeps earlier serialized instances readable after recompiling.
	 */
	private static final long serialVersionUID = 7807211858901792812L;
}
