/*
 * One numbered line of a tour product's description, as a serializable index and content pair. The
 * index is boxed, so it may be null.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

/**
 * 旅游产品说明条目
 */
public class TourCommonListItem implements Serializable {

	private static final long serialVersionUID = -5623793297253561166L;

	private Integer index;

	private String content;

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
