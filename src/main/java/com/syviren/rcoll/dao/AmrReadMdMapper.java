/*
 * MyBatis mapper that fetches one AmrReadMd by key, inserts one, or updates one selectively.
 */
package com.syviren.rcoll.dao;

import com.syviren.model.AmrReadMd;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrReadMdMapper {

	AmrReadMd selectByPrimaryKey(AmrReadMd key);

	int insertSelective(AmrReadMd model);

	int updateByPrimaryKeySelective(AmrReadMd model);
	
}
