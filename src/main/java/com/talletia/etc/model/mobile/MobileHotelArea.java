/*
 * Serializable type with no fields or methods beyond its serialization version.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 酒店区域
 */
public class MobileHotelArea implements Serializable {

	private static final long serialVersionUID = -591871850523665521L;
}
