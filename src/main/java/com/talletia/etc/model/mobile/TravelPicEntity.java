/*
 * Pairs one home-page carousel image path with a product id. The id is a boxed Long, so it is null
 * when unset, and the setters store both values without checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游首页轮播图
 */
public class TravelPicEntity implements Serializable {

	private static final long serialVersionUID = -890778437664850004L;

	private String imgPath;

	private Long productInfoId;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public Long getProductInfoId() {
		return productInfoId;
	}

	public void setProductInfoId(Long productInfoId) {
		this.productInfoId = productInfoId;
	}
}
