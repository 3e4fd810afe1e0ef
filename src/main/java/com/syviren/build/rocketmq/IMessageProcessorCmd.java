package com.syviren.build.rocketmq;

import com.alibaba.fastjson.JSONObject;

/**
 * Handles the whole JSON body of one node message; ConsumerNode picks the processor by the
 * message's "cmd".
 */
public interface IMessageProcessorCmd {

	String process(JSONObject msgBody);

}
