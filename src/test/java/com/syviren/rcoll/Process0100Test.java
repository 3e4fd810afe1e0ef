/*
 * Drives the $0100 handler end to end through send, then checks its two outputs: commands queued
 * in Redis under the concentrator's CMD_DEV key with a CMD_INFO entry for each command, and
 * placeholder rows in the day and month freezing tables. Each test seeds devices and links the
 * task code to its devices through amr_ctl_devices before sending, because the handler resolves
 * its targets from that table. The effects arrive asynchronously, so each check waits with await
 * before it reads anything.
 */
package com.syviren.rcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syviren.RcollTestSupport;
import com.syviren.utils.DateUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class Process0100Test extends RcollTestSupport {

	/**
	 * Builds the $0100 message body for one task code and one field, with the same retry, cycle
	 * and operator values for both tests.
	 */
	static JSONObject task(String code, String field) {
		JSONObject content = new JSONObject();
		content.put("code", code);
		content.put("field", field);
		content.put("try_times", 3);
		content.put("try_cycle", 5);
		content.put("cycle", "3");
		content.put("operator", "admin");
		content.put("ip", "127.0.0.1");
		content.put("mac", "-");
		return content;
	}

	@Test
	void concentratorDayReadQueuesCommandAndOnePlaceholderAPoint() throws Exception {
		seedDevices();
		jdbc().update("INSERT INTO amr_ctl_devices (ctl_id, kind, device_id) VALUES ('T100', '0', 'dc1')");
		send("$0100", task("T100", "CON0D229"));
		// Exactly one sorted-set entry is expected, so both points under dc1 share a single
		// command.
		await("the command queued under the concentrator", () -> redis().opsForZSet().size("CMD_DEVT00000000001") == 1);

		// A day read targets yesterday, so the params carry yesterday with dashes as both start
		// and end of the range, and the placeholders store the same day without dashes.
		String yesterday = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
		JSONObject cmd = queuedCommands().get(0);
		assertEquals("CON0D229|2/3/3|" + yesterday + "|" + yesterday + "|", cmd.getString("params"));
		assertEquals("READ", cmd.getString("cmd_type"));
		assertEquals("T100", cmd.getString("ref_code"));
		assertEquals(35, cmd.getIntValue("expire"));
		String key = "CMD_INFO" + cmd.getString("code");
		// getExpire returns seconds, so both keys must have more than half an hour left.
		assertTrue(redis().getExpire(key) > 30 * 60);
		assertTrue(redis().getExpire("CMD_DEVT00000000001") > 30 * 60);
		// The CMD_INFO key is also registered in the CMD_UPDATE sorted set with score 9.0.
		assertEquals(9.0, redis().opsForZSet().score("CMD_UPDATE", key));

		// There is one placeholder for each point attached to dc1, and ordered by device_id the
		// second row is m3, which carries the ptct ratio string.
		await("a placeholder per point", () -> jdbc().queryForObject("SELECT COUNT(*) FROM amr_day_freezing", Integer.class) == 2);
		List<Map<String, Object>> rows = jdbc().queryForList("SELECT device_id, data_period, data_type, read_type, op_status, cmd_code, ptct FROM amr_day_freezing ORDER BY device_id");
		assertEquals("m3", rows.get(1).get("device_id"));
		assertEquals("10/1|200/5", rows.get(1).get("ptct"));
		for (Map<String, Object> row : rows) {
			assertEquals(yesterday.replace("-", ""), row.get("data_period"));
			assertEquals("1", row.get("data_type"));
			assertEquals("1", row.get("read_type"));
			assertEquals("1", row.get("op_status"));
			assertEquals(cmd.getString("code"), row.get("cmd_code"));
		}

		// A rerun queues a new command but adds no placeholder.
		send("$0100", task("T100", "CON0D229"));
		await("the second command", () -> redis().opsForZSet().size("CMD_DEVT00000000001") == 2);
		// The sleep gives a late insert time to land before the count is checked, since await
		// cannot wait for something that must not happen.
		Thread.sleep(1000);
		assertEquals(2, jdbc().queryForObject("SELECT COUNT(*) FROM amr_day_freezing", Integer.class));
	}

	@Test
	void pairedFieldsSplitPointsByProtocolAndMetersQueueUnderTheirConcentrator() throws Exception {
		seedDevices();
		// T101 targets the concentrator and T102 a meter, and three commands result because the
		// concentrator field is queued as a pair.
		jdbc().update("INSERT INTO amr_ctl_devices (ctl_id, kind, device_id) VALUES ('T101', '0', 'dc1'), ('T102', '0', 'm2')");
		send("$0100", task("T101", "CON0D282"));
		send("$0100", task("T102", "07100002"));
		await("three commands", () -> queuedCommands().size() == 3);

		// Month reads start on the first of the current month, while the meter read uses today's
		// midnight as both ends of its range.
		String month = DateUtil.dateToString(new Date(), "yyyy-MM") + "-01";
		String today = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
		Set<String> params = new HashSet<String>();
		for (JSONObject cmd : queuedCommands()) {
			params.add(cmd.getString("params"));
		}
		// The paired field adds a command for its partner field with protocol number 3 instead of
		// 2, and the meter's params carry no field prefix.
		assertEquals(Set.of("CON0D282|2/1|" + month + "|" + month + "|", "CON0D283|3/1|" + month + "|" + month + "|",
				today + " 00:00:00|" + today + " 00:00:00"), params);
		// All three commands, including the meter's, land under the concentrator's key.
		assertEquals(3, redis().opsForZSet().size("CMD_DEVT00000000001"));

		// The meter read writes a day placeholder with read_type 2, and the concentrator pair
		// writes one month placeholder for each field.
		await("the meter's profile placeholder", () -> jdbc().queryForObject(
				"SELECT COUNT(*) FROM amr_day_freezing WHERE device_id = 'm2' AND read_type = '2' AND data_type = '1'", Integer.class) == 1);
		await("the month placeholders", () -> jdbc().queryForObject("SELECT COUNT(*) FROM amr_month_freezing", Integer.class) == 2);
	}
}
