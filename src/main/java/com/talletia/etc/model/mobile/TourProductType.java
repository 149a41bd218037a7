/*
 * Pairs two unchecked strings, an index and a productTypeId, as one element of a tour product's
 * productTypeIds list.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;

public class TourProductType implements Serializable{
	
	private String index;
	private String productTypeId;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getProductTypeId() {
		return productTypeId;
	}

	public void setProductTypeId(String productTypeId) {
		this.productTypeId = productTypeId;
	}
}
