/*
 * Wraps a list of MobileUserInfo in a serializable holder; the only constructor takes that list
 * and stores it by reference, without copying.
 */
package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

public class TravelPersons implements Serializable {
	private static final long serialVersionUID = 5200070240402636610L;
	
	private List<MobileUserInfo> uiserinfos;
	


	public TravelPersons(List<MobileUserInfo> uiserinfos) {
		this.uiserinfos = uiserinfos;
	}

	public List<MobileUserInfo> getUiserinfos() {
		return uiserinfos;
	}

	public void setUiserinfos(List<MobileUserInfo> uiserinfos) {
		this.uiserinfos = uiserinfos;
	}
}
