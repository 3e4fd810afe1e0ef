package com.syviren.manage;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.ResultHandler;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AmDeviceImpl {

	@Autowired
	SqlSessionTemplate template;

	/**
	 * Streams the devices of type devType linked to the task with link kind kind, directly or
	 * through a group, one AmDevice at a time.
	 */
	public void select(String taskId, String kind, String devType, ResultHandler<Object> handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("taskId", taskId);
		params.put("kind", kind);
		params.put("devType", devType);
		template.select("com.syviren.dao.AmDeviceMapper.selectByCtl", params, handler);
	}
}
