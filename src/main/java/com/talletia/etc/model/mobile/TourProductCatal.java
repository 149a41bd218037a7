/*
 * A subclass that adds only its own serial version id to GroupTour's fields.
 */
package com.talletia.etc.model.mobile;

/**
 * 旅游产品目录项（与跟团游产品GroupTour为同一数据）
 */
public class TourProductCatal extends GroupTour {

	private static final long serialVersionUID = 5798923415064487130L;
}
