/*
 * MyBatis mapper that reads one AmrFields row by its code key.
 */
package com.syviren.rcoll.dao;

import com.syviren.model.AmrFields;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AmrFieldsMapper {

	AmrFields selectByPrimaryKey(String code);
	
}
