/*
 * Pairs one tour image's path with its description in a serializable bean. The setters store both
 * strings without checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游图片
 */
public class TourImageCommonItem implements Serializable {

	private static final long serialVersionUID = -4116511830401066420L;

	private String imgPath;

	private String imgDesc;

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}
}
