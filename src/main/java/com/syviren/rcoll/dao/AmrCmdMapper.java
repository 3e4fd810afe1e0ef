/*
 * MyBatis mapper that fetches one AmrCmd row by string id.
 */
package com.syviren.rcoll.dao;

import com.syviren.model.AmrCmd;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrCmdMapper {

	AmrCmd selectByPrimaryKey(String id);

}
