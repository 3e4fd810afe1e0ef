/*
 * Forwards a 0112 send request to SendCmd0112, except when AmiUtil reports the field as a day or
 * month field; then nothing is sent.
 */
package com.syviren.rcoll.send;

import com.syviren.utils.AmiUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SendCmdProxy {

	@Autowired
	SendCmd0112 sendCmd0112;
	
	public void send0112(String field,String device_addr, String cmd, String dataType,String time, String data,
			String sourceCode,String sort,String type) {
		
		// 日冻结、月冻结数据项不下发
		if(AmiUtil.isDayField(field) || AmiUtil.isMonthField(field)) {
			
		}else{
			// All arguments except field are passed through in the same order.
			sendCmd0112.send(device_addr, cmd, dataType, time, data, sourceCode, sort, type);
		}
	}
}
