/*
 * Handles a command 0101 message by passing its JSON body to Process0101Impl.execute, logging the
 * full body before and after.
 */
package com.syviren.rcoll.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessorCmd;
import com.syviren.rcoll.service.impl.Process0101Impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SubscribeCmd0101 implements IMessageProcessorCmd {

    private final static Logger logger= LoggerFactory.getLogger(SubscribeCmd0101.class);

    @Autowired
    Process0101Impl process0101Impl;

    @Override
    public String process(JSONObject msgBody) {
        logger.info("rcoll received 0101 success:" + msgBody.toString());
        process0101Impl.execute(msgBody);
        logger.info("rcoll process 0101 success:" + msgBody.toString());
        // "0" is returned only after execute returns; if execute throws, the exception propagates
        // to the caller and the second log line is skipped.
        return "0";
    }
}
