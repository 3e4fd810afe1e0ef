package com.syviren.dao;

import org.apache.ibatis.annotations.Mapper;

/**
 * The devices of a task group (amr_ctl_group_devices).
 */
@Mapper
public interface AmrCtlGroupDevicesMapper {

}
