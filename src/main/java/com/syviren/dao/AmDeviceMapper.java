package com.syviren.dao;

import com.syviren.model.AmDevice;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * Devices. Its XML also holds the statements streamed by name through SqlSessionTemplate:
 * selectByTask (the devices of a temporary task code) and selectByCtl (AmDeviceImpl.select).
 */
@Mapper
public interface AmDeviceMapper {

	AmDevice selectByPrimaryKey(String id);

	/** The highest metering point under the concentrator, null when it has none. */
	Integer selectMaxPoint(String id);

	/** The metering points under the concentrator whose meters speak DLMS. */
	List<Integer> seletDlmsPoints(String id);

	List<Integer> seletNonDlmsPoints(String id);

}
