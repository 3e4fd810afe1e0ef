package com.syviren.dao;

import com.syviren.dto.AmrDeviceCom;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrDeviceComMapper {

	/** The device at this address with the metering points under it. */
	AmrDeviceCom loadDeviceComEx(String deviceAddr);

}
