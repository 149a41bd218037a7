package com.talletia.etc.model.mobile;

import java.io.Serializable;
import java.util.List;

/**
 * Description:酒店房间类
 */
public class MobileHotelRoom implements Serializable{
    /**
     * This id is fixed, so rooms serialized earlier still read back after fields are added.
     * Changing it makes those earlier serialized rooms fail to deserialize.
     */
    private static final long serialVersionUID = 2369576679174286361L;
    /**
     * 上网方式
     */
    private String internet;
    /**
     * 房型Id
     */
    private Long roomStyleId;
    /**
     * 房型名称
     */
    private String roomStyleName;
    /**
     * 床类型
     */
    private String bedType;
    /**
     * 宽带标识
     */
    private String broadbandFlag;
    /**
     * 宽带收费标识
     */
    private String broadbandFeeFlag;
    
    /**
     * 房价计划列表
     */
    private List<MobileHotelPlan> mobilePlans;
    /**
     * 扩展字段
     */
    private String[] extInfos;
    
	/**
	 * @return the internet
	 */
	public String getInternet() {
		return internet;
	}
	/**
	 * @param internet the internet to set
	 */
	public void setInternet(String internet) {
		this.internet = internet;
	}
	/**
	 * @return the roomStyleId
	 */
	public Long getRoomStyleId() {
		return roomStyleId;
	}
	/**
	 * @param roomStyleId the roomStyleId to set
	 */
	public void setRoomStyleId(Long roomStyleId) {
		this.roomStyleId = roomStyleId;
	}
	/**
	 * @return the roomStyleName
	 */
	public String getRoomStyleName() {
		return roomStyleName;
	}
	/**
	 * @param roomStyleName the roomStyleName to set
	 */
	public void setRoomStyleName(String roomStyleName) {
		this.roomStyleName = roomStyleName;
	}
	/**
	 * @return the bedType
	 */
	public String getBedType() {
		return bedType;
	}
	/**
	 * @param bedType the bedType to set
	 */
	public void setBedType(String bedType) {
		this.bedType = bedType;
	}
	/**
	 * @return the mobilePlans
	 */
	public List<MobileHotelPlan> getMobilePlans() {
		// This returns the stored list itself, not a copy. A caller that adds or removes plans
		// changes this room.
		return mobilePlans;
	}
	/**
	 * @param mobilePlans the mobilePlans to set
	 */
	public void setMobilePlans(List<MobileHotelPlan> mobilePlans) {
		// The list is kept by reference and may be null. Default serialization writes the list and
		// every plan in it, so each element must be serializable too.
		this.mobilePlans = mobilePlans;
	}
	/**
	 * @return the broadbandFlag
	 */
	public String getBroadbandFlag() {
		return broadbandFlag;
	}
	/**
	 * @param broadbandFlag the broadbandFlag to set
	 */
	public void setBroadbandFlag(String broadbandFlag) {
		this.broadbandFlag = broadbandFlag;
	}
	/**
	 * @return the broadbandFeeFlag
	 */
	public String getBroadbandFeeFlag() {
		return broadbandFeeFlag;
	}
	/**
	 * @param broadbandFeeFlag the broadbandFeeFlag to set
	 */
	public void setBroadbandFeeFlag(String broadbandFeeFlag) {
		this.broadbandFeeFlag = broadbandFeeFlag;
	}
	/**
	 * @return the extInfos
	 */
	public String[] getExtInfos() {
		// The same array object is returned, so writing into it changes this room's extension
		// values.
		return extInfos;
	}
	/**
	 * @param extInfos the extInfos to set
	 */
	public void setExtInfos(String[] extInfos) {
		this.extInfos = extInfos;
	}
}
