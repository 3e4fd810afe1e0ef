/*
 * MyBatis mapper that lists AmrReadTaskFields rows for a task id, giving an empty list when none
 * match.
 */
package com.syviren.rcoll.dao;

import com.syviren.model.AmrReadTaskFields;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrReadTaskFieldsMapper {


	List<AmrReadTaskFields> selectByTask(String taskId);
	
	
}
