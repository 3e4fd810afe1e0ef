/*
 * MyBatis mapper: a table name in, a list of SysDictionary rows out.
 */
package com.syviren.dao;

import com.syviren.model.SysDictionary;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface SysDictionaryMapper {

	List<SysDictionary> selectByTable(String table);

}
