/*
 * Describes the car types offered in one city area: the area code, district and name, plus a list
 * of CarTypeItem entries, each carrying a level, a default flag, a name and its per-kilometre and
 * starting prices. Both classes are plain serializable holders, so the nested items are serialized
 * together with their parent.
 */
package com.talletia.bee2c.rentcar.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市车型
 */
public class CarType implements Serializable {

	private static final long serialVersionUID = -7599688423384619334L;

	private int area;

	private String district;

	private String name;

	private List<CarTypeItem> items;

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CarTypeItem> getItems() {
		return items;
	}

	/**
	 * Stores the list reference as given, so a null list stays null for callers of getItems.
	 */
	public void setItems(List<CarTypeItem> items) {
		this.items = items;
	}

	/**
	 * 车型
	 */
	public static class CarTypeItem implements Serializable {

		private static final long serialVersionUID = -5227587825175288647L;

		private int car_level;

		/**
		 * The default marker is an int flag rather than a boolean, and nothing in this class
		 * limits its values.
		 */
		private int is_default;

		private String name;

		/** 每公里单价 */
		private double normal_unit_price;

		/** 起步价 */
		private double start_price;

		public int getCar_level() {
			return car_level;
		}

		public void setCar_level(int car_level) {
			this.car_level = car_level;
		}

		public int getIs_default() {
			return is_default;
		}

		public void setIs_default(int is_default) {
			this.is_default = is_default;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public double getNormal_unit_price() {
			return normal_unit_price;
		}

		public void setNormal_unit_price(double normal_unit_price) {
			this.normal_unit_price = normal_unit_price;
		}

		public double getStart_price() {
			return start_price;
		}

		public void setStart_price(double start_price) {
			this.start_price = start_price;
		}

	}
}
