/*
 * Models an insurance line item whose total is unit price times number of people times purchase
 * count, with the count starting at 1.
 */
package com.talletia.etc.model.mobile;

public class Ensurance {

	/**
	 * 购买次数
	 */
	private int times = 1;
	
	/**
	 * 保险单价
	 */
	private int unitPrice;
	
	/**
	 * 购买人数
	 */
	private int peopleAmount;
	
	/**
	 * 保险明细小计
	 */
	private int totalPrice;
	
	public Ensurance() {
		
	}
	
	public Ensurance(int unitPrice, int peopleAmount) {
		this.unitPrice = unitPrice;
		this.peopleAmount = peopleAmount;
	}

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
		updateTotalPrice();
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
		updateTotalPrice();
	}

	public int getPeopleAmount() {
		return peopleAmount;
	}

	public void setPeopleAmount(int peopleAmount) {
		this.peopleAmount = peopleAmount;
		updateTotalPrice();
	}

	/**
	 * Recomputed on each call rather than read from totalPrice. Any zero factor gives -1;
	 * otherwise 30 × 2 × 1 gives 60, for example, and large products overflow int.
	 */
	public int getTotalPrice() {
		if (unitPrice == 0 || peopleAmount == 0 || times == 0) {
			return -1;
		}
		return unitPrice * peopleAmount * times;
	}
	
	private void updateTotalPrice(){
		totalPrice = getTotalPrice();
	}
}
