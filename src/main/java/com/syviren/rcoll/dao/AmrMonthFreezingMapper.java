/*
 * MyBatis mapper for AmrMonthFreezing records, with the same writes, key lookups, typed lists,
 * existence counts and expiry methods as the day-freezing mapper. It has no AmrRead check and no
 * device-list query.
 */
package com.syviren.rcoll.dao;

import com.syviren.model.AmrMonthFreezing;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AmrMonthFreezingMapper {
	
    /**
     * Delete, insert and update take a whole record, so the mapped statement reads its key and
     * column values from that record's fields.
     */
    int deleteByPrimaryKey(AmrMonthFreezing record);

    int insertSelective(AmrMonthFreezing record);
    
    int insertBatch(AmrMonthFreezing record);
    
    int copyExpireToHistory(String expireTime);
    
    int deleteExpire(String expireTime);

    AmrMonthFreezing selectByPrimaryKey(AmrMonthFreezing key);
    
    /**
     * 获取指定数据采集类型的指令数据
     * @param cmdSet 指令类别 电能量表-正向有功:I_ZXYG,一类:C_1
     * @return
     */
    List<AmrMonthFreezing> selectByType1(String cmdSet);
    
    /**
     * 获取指定数据采集类型的指令数据
     * @param cmdSet 指令类别 表类型 DLT645-07:LT_07,一类:C_1
     * @return
     */
    List<AmrMonthFreezing> selectByType2(String cmdSet);
    
    /**
     * 获取指定数据采集类型的指令数据
     * @param cmdSet 指令类别 设备型号 喜龙:CODE_SL,一类:C_1
     * @return
     */
    List<AmrMonthFreezing> selectByType3(String cmdSet);
    
    /**
     * 指令是否已存在
     * @return
     */
	int selectByExists(@Param("dataPeriod") String dataPeriod,@Param("deviceId") String deviceId,@Param("dataType") String dataType);

	AmrMonthFreezing selectByExecute(@Param("dataPeriod") String dataPeriod,@Param("deviceAddr") String deviceAddr);

    int updateByPrimaryKeySelective(AmrMonthFreezing record);
    
    int updateCmdCode(AmrMonthFreezing record);

    AmrMonthFreezing selectByPrimaryKey2(AmrMonthFreezing record);

}
