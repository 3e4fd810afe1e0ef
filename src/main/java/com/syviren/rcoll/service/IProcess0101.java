/*
 * Contract for handlers that take one JSON message and return nothing.
 */
package com.syviren.rcoll.service;

import com.alibaba.fastjson.JSONObject;

public interface IProcess0101 {
	
	public void execute(JSONObject jobj);

}
