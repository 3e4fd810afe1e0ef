/*
 * Checks which values send0112 forwards to the inhe-ami-vee service. Field 03000002 is forwarded
 * while that service is listed in discovery, CTDC0001 and 03000102 are not, and nothing is
 * forwarded while the listing is removed. Outgoing messages are captured through sentTo and
 * filtered by device address.
 */
package com.syviren.rcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.syviren.RcollTestSupport;
import com.syviren.rcoll.send.SendCmdProxy;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.cloud.client.DefaultServiceInstance;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryProperties;

class SendCmdProxyTest extends RcollTestSupport {

	static List<JSONObject> sentFor(String addr) {
		// Picks the captured messages to inhe-ami-vee whose content names the given device
		// address.
		return sentTo("inhe-ami-vee", m -> addr.equals(m.getJSONObject("content").getString("device_addr")));
	}

	@Test
	void forwardsFieldsThatAreNeitherDayNorMonthWhileVeeIsListed() throws Exception {
		SendCmdProxy proxy = bean(SendCmdProxy.class);
		proxy.send0112("CTDC0001", "T00000000021", "CTDC0001", "1", "2026-12-17 00:00:00", "1.5", "P1", "0", "0");
		proxy.send0112("03000102", "T00000000022", "03000102", "2", "2026-12-17 00:00:00", "1.5", "P1", "0", "0");
		SimpleDiscoveryProperties discovery = bean(SimpleDiscoveryProperties.class);
		// Removing the instance list for one call hides the service, and the finally block puts it
		// back so later sends and tests can find it.
		List<DefaultServiceInstance> vee = discovery.getInstances().remove("inhe-ami-vee");
		try {
			proxy.send0112("03000002", "T00000000023", "03000002", "1", "2026-12-17 00:00:00", "1.5", "P1", "0", "0");
		} finally {
			discovery.getInstances().put("inhe-ami-vee", vee);
		}
		proxy.send0112("03000002", "T00000000024", "03000002", "1", "2026-12-17 00:00:00", "12.5", "P1", "0", "0");

		await("the forwarded value", () -> sentFor("T00000000024").size() == 1);
		JSONObject msg = sentFor("T00000000024").get(0);
		// The message is wrapped as $0112 with sort and type "0", and the content echoes the
		// arguments apart from the address.
		assertEquals("$0112", msg.getString("cmd"));
		assertEquals("0", msg.getString("sort"));
		assertEquals("0", msg.getString("type"));
		JSONObject content = msg.getJSONObject("content");
		assertEquals("03000002", content.getString("cmd"));
		assertEquals("1", content.getString("datatype"));
		assertEquals("2026-12-17 00:00:00", content.getString("time"));
		assertEquals("12.5", content.getString("data"));
		assertEquals("P1", content.getString("source"));
		// The sleep lets any late message arrive before the test checks that the other three
		// addresses received none.
		Thread.sleep(1000);
		assertEquals(0, sentFor("T00000000021").size() + sentFor("T00000000022").size() + sentFor("T00000000023").size());
	}
}
