package com.syviren.dao;

import org.apache.ibatis.annotations.Mapper;

/**
 * Links of a task to its devices (amr_ctl_devices), a device directly or a group.
 */
@Mapper
public interface AmrCtlDevicesMapper {

}
