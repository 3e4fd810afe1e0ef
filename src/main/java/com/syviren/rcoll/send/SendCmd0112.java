/*
 * Hands a $0112 send to Process0061Impl.send0112, passing all eight arguments through unchanged,
 * through a field-injected Spring component.
 */
package com.syviren.rcoll.send;

import com.syviren.rcoll.service.impl.Process0061Impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * rcoll->vee 0112, sent by Process0061Impl.send0112.
 */
@Component
public class SendCmd0112 {

	@Autowired
	Process0061Impl process0061Impl;

	public void send(String device_addr, String cmd, String dataType, String time, String data,
			String sourceCode, String sort, String type) {
		process0061Impl.send0112(device_addr, cmd, dataType, time, data, sourceCode, sort, type);
	}
}
