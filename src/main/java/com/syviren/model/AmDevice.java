/*
 * Plain bean for one device row, returned by AmDeviceMapper.selectByPrimaryKey and by the streamed
 * statements; it holds no logic beyond a getter and setter per field.
 */
package com.syviren.model;

/**
 * 设备。A concentrator's metering points are devices whose parent is it, numbered by
 * meserue_code.
 */
public class AmDevice {

	private String id;
	private String parentId;
	private String type; // 0-电表
	/**
	 * The second part of the value string that AmrDeviceCom.getPoints builds, after id.
	 */
	private String deviceAddress;
	private String deviceNum;
	/**
	 * Becomes the third part of the 'id;address;ptct' value that AmrDeviceCom.getPoints builds.
	 */
	private String ptct;
	private String meterModel;
	/**
	 * A point numbered 3 becomes key "p3" in AmrDeviceCom.getPoints, and a null one becomes
	 * "pnull".
	 */
	private Integer meserueCode; // 测量点号

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDeviceAddress() {
		return deviceAddress;
	}

	public void setDeviceAddress(String deviceAddress) {
		this.deviceAddress = deviceAddress;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public String getPtct() {
		return ptct;
	}

	public void setPtct(String ptct) {
		this.ptct = ptct;
	}

	public String getMeterModel() {
		return meterModel;
	}

	public void setMeterModel(String meterModel) {
		this.meterModel = meterModel;
	}

	public Integer getMeserueCode() {
		return meserueCode;
	}

	public void setMeserueCode(Integer meserueCode) {
		this.meserueCode = meserueCode;
	}
}
