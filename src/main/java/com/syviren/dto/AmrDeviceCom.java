package com.syviren.dto;

import com.syviren.model.AmDevice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A device's communication record: its number, model and the metering points under it.
 */
public class AmrDeviceCom {

	private String deviceNum;
	private String meterModel;
	private List<AmDevice> pointDevices;

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public String getMeterModel() {
		return meterModel;
	}

	public void setMeterModel(String meterModel) {
		this.meterModel = meterModel;
	}

	public void setPointDevices(List<AmDevice> pointDevices) {
		this.pointDevices = pointDevices;
	}

	/**
	 * "p" + metering point to "deviceId;deviceAddress;ptct"; null when no point stands under the
	 * device.
	 */
	public Map<String, String> getPoints() {
		if (pointDevices == null || pointDevices.isEmpty()) {
			return null;
		}
		Map<String, String> points = new LinkedHashMap<String, String>();
		for (AmDevice device : pointDevices) {
			points.put("p" + device.getMeserueCode(), device.getId() + ";" + device.getDeviceAddress() + ";" + device.getPtct());
		}
		return points;
	}
}
