package com.syviren.rcoll.dao;

import com.syviren.model.AmrReadTask;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrReadTaskMapper {

    AmrReadTask selectByPrimaryKey(String id);

    /**
     * Returns the number of rows updated; 0 means no task matched.
     */
    int updateByPrimaryKeySelective(AmrReadTask record);
    
    /**
     * 采集任务统计信息
     * @param id 采集任务ID
     * @return
     */
    AmrReadTask staticsById(String id);
    
    /**
     * 采集任务统计信息
     * @param id     采集任务ID
     * @return
     */
    AmrReadTask staticsById1(String id);
	
	
}
