/*
 * Exercises the $0101 handler, which expands a stored read task into commands. It reads the task's
 * fields from amr_read_task_fields and its devices from amr_ctl_devices, either directly or
 * through amr_ctl_group_devices, and filters the devices by dev_type. It then queues one command
 * for each field and device, writes month or day placeholders, and stores the command and device
 * counts back on amr_read_task. The tests treat a non-null op_cmds as the signal that processing
 * has ended.
 */
package com.syviren.rcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.syviren.RcollTestSupport;
import com.syviren.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class Process0101Test extends RcollTestSupport {

	@Test
	void taskQueuesACommandPerFieldAndDeviceAndCountsThem() throws Exception {
		seedDevices();
		// from and to are two months and one month back, and the stored field value carries that
		// range, which the command params repeat with a trailing bar.
		String from = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -2), "yyyy-MM");
		String to = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1), "yyyy-MM");
		jdbc().update("INSERT INTO amr_read_task (id, task_type) VALUES ('RT1', 2)");
		jdbc().update("INSERT INTO amr_read_task_fields VALUES ('RT1', 'CON0D226', ?), ('RT1', 'CON0D229', '')",
				"CON0D226|2/3/3|" + from + "|" + to);
		// The concentrator through a group, the lone meter directly; dev_type "1" takes the concentrator alone.
		jdbc().update("INSERT INTO amr_ctl_devices (ctl_id, kind, device_id, group_id) VALUES ('RT1', '8', NULL, 'G1'), ('RT1', '8', 'm9', NULL), ('RT1', '0', 'm2', NULL)");
		// dc1 reaches the task only through group G1.
		jdbc().update("INSERT INTO amr_ctl_group_devices VALUES ('G1', 'dc1')");

		JSONObject content = new JSONObject();
		content.put("id", "RT1");
		content.put("dev_type", "1");
		content.put("cycle", "3");
		content.put("try_cycle", 5);
		content.put("try_times", 3);
		content.put("operator", "admin");
		content.put("task_type", "2");
		send("$0101", content);
		await("the task's counts", () -> jdbc().queryForObject("SELECT COUNT(*) FROM amr_read_task WHERE op_cmds IS NOT NULL", Integer.class) == 1);

		Map<String, Object> task = jdbc().queryForMap("SELECT op_cmds, d_count, succ_count, udate FROM amr_read_task");
		// Two fields on one device give op_cmds 2 and d_count 1, and succ_count starts at zero.
		assertEquals(2, task.get("op_cmds"));
		assertEquals(1, task.get("d_count"));
		assertEquals(0, task.get("succ_count"));
		String yesterday = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
		List<String> params = new ArrayList<String>();
		for (JSONObject cmd : queuedCommands()) {
			assertEquals("CST-READ2", cmd.getString("cmd_type"));
			// Both commands go to the concentrator's address with type CST-READ2.
			assertEquals("T00000000001", cmd.getJSONObject("dev").getString("addr"));
			params.add(cmd.getString("params"));
		}
		// Sorting removes any dependence on queue order, and the blank stored value for CON0D229
		// falls back to yesterday's range, the same range a $0100 day read uses.
		params.sort(null);
		assertEquals(List.of("CON0D226|2/3/3|" + from + "|" + to + "|", "CON0D229|2/3/3|" + yesterday + "|" + yesterday + "|"), params);
		// The month range gives a placeholder per point and month; the blank day value gives none.
		assertEquals(4, jdbc().queryForObject("SELECT COUNT(*) FROM amr_month_freezing WHERE read_type = '1' AND op_status = '1'", Integer.class));
		assertEquals(0, jdbc().queryForObject("SELECT COUNT(*) FROM amr_day_freezing", Integer.class));
	}

	@Test
	void aMetersMonthRangeGoesOnPastAnExistingMonthAndAFieldWithNoValueIsStillRead() throws Exception {
		seedDevices();
		// month1 is last month in the yyyyMM form that the month table stores.
		String month1 = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1), "yyyyMM");
		jdbc().update("INSERT INTO amr_read_task (id, task_type) VALUES ('RT2', 1), ('RT3', 1)");
		// RT2 carries a meter field with a stored value, and RT3 carries a concentrator field
		// whose value is NULL.
		jdbc().update("INSERT INTO amr_read_task_fields VALUES ('RT2', '07408002', '1|3'), ('RT3', 'CON0D229', NULL)");
		jdbc().update("INSERT INTO amr_ctl_devices (ctl_id, kind, device_id) VALUES ('RT2', '8', 'm9'), ('RT3', '8', 'dc1')");
		// This existing placeholder for m9 last month shows that filling the range skips a month
		// already present and keeps going.
		jdbc().update("INSERT INTO amr_month_freezing (device_id, data_period, data_type, read_type, op_status) VALUES ('m9', ?, '1', '2', '1')", month1);
		// With dev_type "0" RT2's meter m9 is read, and with "1" RT3's concentrator is read; no
		// cycle or retry values are sent.
		for (String[] task : new String[][] {{"RT2", "0"}, {"RT3", "1"}}) {
			JSONObject content = new JSONObject();
			content.put("id", task[0]);
			content.put("dev_type", task[1]);
			content.put("task_type", "1");
			send("$0101", content);
		}
		await("both tasks' counts", () -> jdbc().queryForObject("SELECT COUNT(*) FROM amr_read_task WHERE op_cmds IS NOT NULL", Integer.class) == 2);

		// The lone meter's months 1 to 3 back, month 1 already there.
		assertEquals(List.of(DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -3), "yyyyMM"), DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -2), "yyyyMM"), month1),
				jdbc().queryForList("SELECT data_period FROM amr_month_freezing WHERE device_id = 'm9' ORDER BY data_period", String.class));
		String yesterday = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");
		List<String> params = new ArrayList<String>();
		for (JSONObject cmd : queuedCommands()) {
			params.add(cmd.getString("params"));
		}
		params.sort(null);
		// The meter's params are its stored value plus a trailing bar, and the NULL value still
		// yields a command with yesterday's range.
		assertEquals(List.of("1|3|", "CON0D229|2/3/3|" + yesterday + "|" + yesterday + "|"), params);
	}
}
