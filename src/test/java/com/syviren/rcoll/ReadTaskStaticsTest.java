/*
 * Checks that ReadTaskStatics writes success and failure counts to amr_read_task once a task stops
 * sending heartbeats. A heartbeat comes from reporting a command result over $0061, which puts the
 * task in the bean's taskMap with a time in seconds. The test then backdates two of the three
 * tasks and waits until exactly those two have a udate.
 */
package com.syviren.rcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.RcollTestSupport;
import com.syviren.rcoll.statics.ReadTaskStatics;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

class ReadTaskStaticsTest extends RcollTestSupport {

	/** Reports a failed command of the task, which beats the task's heartbeat. */
	static void beat(String taskId) throws Exception {
		JSONObject cmd = new JSONObject();
		// The CMD_INFO entry is stored before the message is sent, and its ref_code ties the
		// reported command to the task.
		cmd.put("code", "B" + taskId);
		cmd.put("field", "03000002");
		cmd.put("ref_code", taskId);
		cmd.put("result", "F");
		redis().opsForValue().set("CMD_INFOB" + taskId, cmd.toString());
		JSONArray content = new JSONArray();
		content.add(new JSONObject(Map.of("cmd", "B" + taskId)));
		send("$0061", content);
	}

	@Test
	void statisticsAreWrittenWhenATasksHeartbeatsStop() throws Exception {
		jdbc().update("INSERT INTO amr_read_task (id, task_type) VALUES ('RS1', 1), ('RS2', 2), ('RS3', 2)");
		jdbc().update("INSERT INTO amr_cmd (id, ref_code, result) VALUES ('A1', 'RS1', 'S'), ('A2', 'RS1', 'S'), ('A3', 'RS1', 'F'),"
				+ " ('B1', 'RS2', 'S'), ('B2', 'RS2', 'S'), ('B3', 'RS2', 'F'), ('C1', 'RS3', 'S')");
		// A 补抄 (type 1) task counts the records its commands filled and the placeholders still pending.
		jdbc().update("INSERT INTO amr_day_freezing_history (device_id, data_period, data_type, cmd_code) VALUES ('m2', '20261201', '1', 'A1')");
		jdbc().update("INSERT INTO amr_month_freezing_history (device_id, data_period, data_type, cmd_code) VALUES ('m2', '202611', '1', 'A2')");
		jdbc().update("INSERT INTO amr_day_freezing (device_id, data_period, data_type, cmd_code) VALUES ('m3', '20261201', '1', 'A3')");
		beat("RS1");
		beat("RS2");
		beat("RS3");
		@SuppressWarnings("unchecked")
		Map<String, Long> beats = (Map<String, Long>) ReflectionTestUtils.getField(bean(ReadTaskStatics.class), "taskMap");
		await("the heartbeats", () -> beats.keySet().containsAll(List.of("RS1", "RS2", "RS3")));
		// 181 seconds in the past, in the same seconds unit as the stored beats; RS3 keeps its
		// fresh beat.
		long silent = System.currentTimeMillis() / 1000 - 181;
		beats.put("RS1", silent);
		beats.put("RS2", silent);

		await("the statistics", () -> jdbc().queryForObject("SELECT COUNT(*) FROM amr_read_task WHERE udate IS NOT NULL", Integer.class) == 2);
		Map<String, Object> rs1 = jdbc().queryForMap("SELECT succ_count, fail_count FROM amr_read_task WHERE id = 'RS1'");
		// RS1 has two successes and one failure, and RS2, a type 2 task with no freezing rows,
		// gets the same counts from its amr_cmd results.
		assertEquals(2, rs1.get("succ_count"));
		assertEquals(1, rs1.get("fail_count"));
		Map<String, Object> rs2 = jdbc().queryForMap("SELECT succ_count, fail_count FROM amr_read_task WHERE id = 'RS2'");
		assertEquals(2, rs2.get("succ_count"));
		assertEquals(1, rs2.get("fail_count"));
		// RS3 is still beating, so its udate stays null.
		assertNull(jdbc().queryForObject("SELECT udate FROM amr_read_task WHERE id = 'RS3'", Object.class));
	}
}
