/*
 * MyBatis mapper for AmrDayFreezing records that inserts, updates, deletes, looks up and lists
 * them, handles expired rows by a time string, and answers existence checks with int counts.
 * MyBatis builds the implementation from this interface and binds each method to the statement
 * with the same id.
 */
package com.syviren.rcoll.dao;

import com.syviren.model.AmDevice;
import com.syviren.model.AmrDayFreezing;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AmrDayFreezingMapper {
    
    /**
     * Insert, update and delete methods return the number of rows the statement changed, so zero
     * means nothing matched.
     */
    int deleteByPrimaryKey(AmrDayFreezing record);

    int insertSelective(AmrDayFreezing record);
    
    int insertBatch(AmrDayFreezing record);
    
    /**
     * copyExpireToHistory and deleteExpire take the same kind of cutoff string, expireTime.
     */
    int copyExpireToHistory(String expireTime);
    
    int deleteExpire(String expireTime);

    /**
     * A select returning one record gives null when no row matches, and MyBatis throws if more
     * than one row comes back.
     */
    AmrDayFreezing selectByPrimaryKey(AmrDayFreezing key);
    
    /**
     * 获取指定数据采集类型的指令数据
     * @param cmdSet 指令类别 电能量表-正向有功:I_ZXYG,一类:C_1
     * @return
     */
    List<AmrDayFreezing> selectByType1(String cmdSet);
    
    /**
     * 获取指定数据采集类型的指令数据
     * @param cmdSet 指令类别 表类型 DLT645-07:LT_07,一类:C_1
     * @return
     */
    List<AmrDayFreezing> selectByType2(String cmdSet);
    
    /**
     * 获取指定数据采集类型的指令数据
     * @param cmdSet 指令类别 设备型号 喜龙:CODE_SL,一类:C_1
     * @return
     */
    List<AmrDayFreezing> selectByType3(String cmdSet);
    
    /**
     * 指令是否已存在
     * @return
     */
	int selectByExists(@Param("dataPeriod") String dataPeriod,@Param("deviceId") String deviceId,@Param("dataType") String dataType);

    /**
     * 获取采集指令
     * @return
     */
	AmrDayFreezing selectByExecute(@Param("dataPeriod") String dataPeriod,@Param("deviceAddr") String deviceAddr);

    /**
     * The update methods take a whole record, so the statement chooses which of its fields to
     * write.
     */
    int updateByPrimaryKeySelective(AmrDayFreezing record);
    
    int updateCmdCode(AmrDayFreezing record);

    AmrDayFreezing selectByPrimaryKey2(AmrDayFreezing record);
    
    /** 判断是否存在于抄表表中 */
    int selectByExistsInAmrRead(@Param("stime") String stime,@Param("etime") String etime,@Param("deviceid") String deviceId,@Param("field") String field);
    

    /**
     * 查询设备表中的设备列表 
	 * @param dc 点采集类型 1.日冻结 2. 月用量
     */
	List<AmDevice> selectByDcList(String dc);
    
}
