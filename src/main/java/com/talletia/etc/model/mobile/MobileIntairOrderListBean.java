/*
 * Serializable holder for a list of MobileIntairDemandOrder entries; the setter keeps the caller's
 * list reference and does no checks.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * 国际机票订单列表
 */
public class MobileIntairOrderListBean implements Serializable {

	private static final long serialVersionUID = 1895523420602113413L;

	private List<MobileIntairDemandOrder> list;

	public List<MobileIntairDemandOrder> getList() {
		return list;
	}

	public void setList(List<MobileIntairDemandOrder> list) {
		this.list = list;
	}
}
