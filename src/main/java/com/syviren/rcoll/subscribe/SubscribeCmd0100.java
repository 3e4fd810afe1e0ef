/*
 * Handles a command 0100 message by passing its JSON body to Process0100Impl.execute, logging the
 * full body before and after.
 */
package com.syviren.rcoll.subscribe;

import com.alibaba.fastjson.JSONObject;
import com.syviren.build.rocketmq.IMessageProcessorCmd;
import com.syviren.rcoll.service.impl.Process0100Impl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SubscribeCmd0100 implements IMessageProcessorCmd {

    private final static Logger logger= LoggerFactory.getLogger(SubscribeCmd0100.class);

    @Autowired
    Process0100Impl process0100Impl;

    @Override
    public String process(JSONObject msgBody) {
        logger.info("rcoll received 0100 success:" + msgBody.toString());
        process0100Impl.execute(msgBody);
        logger.info("rcoll process 0100 success:" + msgBody.toString());
        // "0" is returned only after execute returns; if execute throws, the exception propagates
        // to the caller and the second log line is skipped.
        return "0";
    }
}
