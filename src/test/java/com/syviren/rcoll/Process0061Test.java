/*
 * Exercises the handling of $0061 end to end against the running service. Each test seeds what it
 * needs, stores command results in Redis under CMD_INFO plus the code as the executor would, and
 * sends one $0061 naming those codes. It then waits on captured vee and event messages and reads
 * back the freezing, demand and history tables. The helpers rely on RcollTestSupport, which cleans
 * the database before each test, and every assertion on output follows an await because the
 * processing is asynchronous.
 */
package com.syviren.rcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syviren.RcollTestSupport;
import com.syviren.utils.DateUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class Process0061Test extends RcollTestSupport {

	/**
	 * Both dates are fixed when the class loads, in the JVM's time zone, with dashes as the file
	 * and op_content texts carry them; day() strips the dashes to give the yyyyMMdd periods the
	 * freezing tables store.
	 */
	static final String TODAY = DateUtil.dateToString(new Date(), "yyyy-MM-dd");
	static final String YESTERDAY = DateUtil.dateToString(DateUtil.rollByDay(new Date(), -1), "yyyy-MM-dd");

	static String day(String date) {
		return date.replace("-", "");
	}

	/** Leaves CMD_INFO<code> as the command executor does, then sends the $0061 that reports them. */
	static void executed(JSONObject... cmds) throws Exception {
		JSONArray content = new JSONArray();
		for (JSONObject cmd : cmds) {
			// Every entry is in Redis before the single $0061 goes out, since the message itself
			// carries only the codes.
			redis().opsForValue().set("CMD_INFO" + cmd.getString("code"), cmd.toString());
			JSONObject item = new JSONObject();
			item.put("cmd", cmd.getString("code"));
			content.add(item);
		}
		send("$0061", content);
	}

	/**
	 * ref_code is fixed, and dev.p2 and dev.p3 give each seeded meter under dc1 as
	 * id;address;PT·CT, keyed by its point, even on commands for the lone meter m9.
	 */
	static JSONObject cmd(String code, String field, String result, String deviceId, String addr) {
		JSONObject cmd = new JSONObject();
		cmd.put("code", code);
		cmd.put("field", field);
		cmd.put("result", result);
		cmd.put("ref_code", "T61");
		JSONObject dev = new JSONObject();
		dev.put("id", deviceId);
		dev.put("addr", addr);
		dev.put("p2", "m2;T00000000002;1/1|1/1");
		dev.put("p3", "m3;T00000000003;10/1|200/5");
		cmd.put("dev", dev);
		return cmd;
	}

	/**
	 * Adds a pending row with op_status '1', data_type '1' and zero values; the tests expect a
	 * successful read to leave amr_day_freezing empty again.
	 */
	static void placeholder(String device, String period, String readType) {
		jdbc().update("INSERT INTO amr_day_freezing (device_id, data_period, data_type, read_type, op_status, value_freezing, ptct_value_freezing)"
				+ " VALUES (?, ?, '1', ?, '1', 0, 0)", device, period, readType);
	}

	static int count(String sql, Object... args) {
		return jdbc().queryForObject(sql, Integer.class, args);
	}

	@Test
	void concentratorDayReadMovesPlaceholdersToHistoryAndForwardsToVee() throws Exception {
		seedDevices();
		placeholder("m2", day(YESTERDAY), "1");
		placeholder("m3", day(YESTERDAY), "1");
		// Flag 1 keeps values as read, so value_freezing and ptct_value_freezing come out equal
		// below.
		jdbc().update("INSERT INTO amr_fields (id, ptct_calc_flag) VALUES ('CTDC0001', 1), ('CTDC0002', 1), ('03E10002', 1)");
		JSONObject cmd = cmd("C61A", "CON0D229", "S", "dc1", "T00000000001");
		cmd.put("op_content", "CON0D229|2/3/3|" + YESTERDAY + "|" + YESTERDAY + "|");
		// PN 2 and 3 are the points of m2 and m3, so two rows times two codes give the four C61A
		// values; m2's CTDC0002 value, 118.25, lands on yesterday's period.
		cmd.put("file_content", "PN|A|B|TIME|C|CTDC0001|CTDC0002\n2|0|0|" + TODAY + " 00:05:00|0|120.5|118.25\n3|0|0|" + TODAY + " 00:06:00|0|220.5|218.0");
		// Beside CON0D229, a read whose file has its read time in an 08000002 column.
		JSONObject timed = cmd("C61H", "CON0D280", "S", "dc1", "T00000000001");
		timed.put("op_content", "CON0D280|2/2/1|" + YESTERDAY + "|" + YESTERDAY + "|");
		// The TIME column says today 00:05, but vee must get the 08000002 cell, yesterday 23:59.
		timed.put("file_content", "PN|A|B|TIME|C|03E10002|08000002\n2|0|0|" + TODAY + " 00:05:00|0|120.5|" + YESTERDAY + " 23:59:00");
		executed(cmd, timed);
		await("4 values to vee", () -> sentTo("inhe-ami-vee", m -> "C61A".equals(m.getJSONObject("content").getString("source"))).size() == 4);
		await("the timed value", () -> sentTo("inhe-ami-vee", m -> "C61H".equals(m.getJSONObject("content").getString("source"))).size() == 1);
		assertEquals(YESTERDAY + " 23:59:00", sentTo("inhe-ami-vee", m -> "C61H".equals(m.getJSONObject("content").getString("source"))).get(0).getJSONObject("content").getString("time"));

		assertEquals(0, count("SELECT COUNT(*) FROM amr_day_freezing"));
		assertEquals(4, count("SELECT COUNT(*) FROM amr_day_freezing_history WHERE op_status = '2' AND read_type = '1' AND cmd_code = 'C61A'"));
		// queryForMap needs exactly one row, so m2's two codes must fall on different periods.
		Map<String, Object> row = jdbc().queryForMap("SELECT value_freezing, ptct_value_freezing, read_time FROM amr_day_freezing_history WHERE device_id = 'm2' AND data_period = ?", day(YESTERDAY));
		assertEquals(118.25, row.get("value_freezing"));
		assertEquals(118.25, row.get("ptct_value_freezing"));
		JSONObject vee = sentTo("inhe-ami-vee", m -> "CTDC0001".equals(m.getJSONObject("content").getString("cmd"))
				&& "T00000000003".equals(m.getJSONObject("content").getString("device_addr"))).get(0);
		assertEquals("$0112", vee.getString("cmd"));
		// sort is 0 here, and 1 for the estimates in the failed-read test.
		assertEquals("0", vee.getString("sort"));
		assertEquals("220.5", vee.getJSONObject("content").getString("data"));
		assertEquals("1", vee.getJSONObject("content").getString("datatype"));
		assertEquals(TODAY + " 00:06:00", vee.getJSONObject("content").getString("time"));
	}

	@Test
	void singleValuesGoToTheTablesOfTheirPeriod() throws Exception {
		seedDevices();
		// CTDC0002 is one day back, 03000102 one month back and 03000202 two months back, so the
		// three values go to three different periods.
		jdbc().update("INSERT INTO amr_fields (id, ptct_calc_flag) VALUES ('CTDC0002', 1), ('03000102', 0)");
		JSONObject ctd = cmd("C61B", "CTDC0002", "S", "m9", "T00000000009");
		ctd.put("rtime", TODAY + " 00:10:00");
		ctd.put("data", "77.5");
		JSONObject month = cmd("C61C", "03000102", "S", "m9", "T00000000009");
		month.put("rtime", TODAY + " 00:10:00");
		// 03000102 has flag 0, so the PT·CT suffix is applied: 88.5 × 10/1 × 200/5 = 88.5 × 400 =
		// 35400.
		month.put("data", "88.5;10/1|200/5");
		// Two months back, the record a month profile block (forward active only) left.
		String twoBack = DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -2), "yyyyMM");
		// The existing two-month row must take 66.5 in place: queryForMap below fails if a second
		// row appears for that period, and kwh_pa and field_detail must keep their values.
		jdbc().update("INSERT INTO amr_month_freezing_history (device_id, data_period, data_type, op_status, kwh_pa, field_detail) VALUES ('m9', ?, '1', '2', 300.0, '08000002|03030002')", twoBack);
		JSONObject beside = cmd("C61I", "03000202", "S", "m9", "T00000000009");
		beside.put("rtime", TODAY + " 00:10:00");
		beside.put("data", "66.5");
		executed(ctd, month, beside);
		// Two rows are expected: last month's new one, and the two-month row once 66.5 is filled
		// in.
		await("the month values", () -> count("SELECT COUNT(*) FROM amr_month_freezing_history WHERE value_freezing IS NOT NULL") == 2);
		Map<String, Object> besideRow = jdbc().queryForMap("SELECT value_freezing, kwh_pa, field_detail FROM amr_month_freezing_history WHERE data_period = ?", twoBack);
		assertEquals(66.5, besideRow.get("value_freezing"));
		assertEquals(300.0, besideRow.get("kwh_pa"));
		assertEquals("08000002|03030002", besideRow.get("field_detail"));

		Map<String, Object> dayRow = jdbc().queryForMap("SELECT data_period, data_type, read_type, value_freezing FROM amr_day_freezing_history");
		assertEquals(day(YESTERDAY), dayRow.get("data_period"));
		// read_type is 2 for this meter code, where the concentrator read in the first test gave
		// 1.
		assertEquals("2", dayRow.get("read_type"));
		assertEquals(77.5, dayRow.get("value_freezing"));
		Map<String, Object> monthRow = jdbc().queryForMap("SELECT data_period, value_freezing, ptct_value_freezing FROM amr_month_freezing_history WHERE data_period <> ?", twoBack);
		assertEquals(DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -1), "yyyyMM"), monthRow.get("data_period"));
		assertEquals(88.5, monthRow.get("value_freezing"));
		assertEquals(35400.0, monthRow.get("ptct_value_freezing"));
	}

	@Test
	void profileBlocksMergeIntoOneRecordAndStoreDemand() throws Exception {
		seedDevices();
		// This placeholder has read_type 2 and must be gone once the blocks merge.
		placeholder("m9", day(YESTERDAY), "2");
		jdbc().update("INSERT INTO amr_fields (id, ptct_calc_flag) VALUES ('03000002', 1), ('08000002', -1)");
		JSONObject first = cmd("C61D", "07100002", "S", "m9", "T00000000009");
		// The 04000006 cell holds the demand and its time joined by ';', which are expected as md
		// and md_time in amr_read_md.
		first.put("file_content", "08000002|03000002|03001002|04000006\n" + TODAY + " 00:00:00|100.5|50.1|1.2;" + YESTERDAY + " 10:15:00");
		JSONObject second = cmd("C61E", "07100102", "S", "m9", "T00000000009");
		second.put("file_content", "08000002|03030002\n" + TODAY + " 00:00:00|300.0");
		// Both blocks have the same read time, today 00:00, and merge into one row for yesterday;
		// field_detail joins their headers with ';', the first block's header first.
		executed(first, second);
		await("the merged record", () -> count("SELECT COUNT(*) FROM amr_day_freezing_history WHERE kwh_pa IS NOT NULL") == 1);

		Map<String, Object> row = jdbc().queryForMap("SELECT * FROM amr_day_freezing_history");
		assertEquals(day(YESTERDAY), row.get("data_period"));
		assertEquals(100.5, row.get("value_freezing"));
		assertEquals(50.1, row.get("value_freezing_t1"));
		assertEquals(300.0, row.get("kwh_pa_ptct"));
		assertEquals("08000002|03000002|03001002|04000006;08000002|03030002", row.get("field_detail"));
		assertEquals(0, count("SELECT COUNT(*) FROM amr_day_freezing"));
		Map<String, Object> md = jdbc().queryForMap("SELECT date_type, device_num, meter_model, md, DATE_FORMAT(md_time, '%Y-%m-%d %H:%i:%s') AS md_time, operator FROM amr_read_md WHERE device_code = 'm9'");
		assertEquals("2", md.get("date_type"));
		assertEquals("M009", md.get("device_num"));
		assertEquals(1.2, md.get("md"));
		assertEquals(YESTERDAY + " 10:15:00", md.get("md_time"));
		assertEquals("rcoll", md.get("operator"));
		// The test expects exactly one C61D value at vee out of that block's columns.
		await("the registered column to vee", () -> sentTo("inhe-ami-vee", m -> "C61D".equals(m.getJSONObject("content").getString("source"))).size() == 1);
	}

	@Test
	void dlmsEventTableBecomesEvents() throws Exception {
		// No devices are seeded, and the event's dev is the address from the ID column.
		JSONObject cmd = cmd("C61F", "CON0D285", "S", "dc1", "T00000000001");
		// The second row has an empty TYPE, and the test waits for a single event for
		// T00000000003.
		cmd.put("file_content", "TIME|X|TYPE|ID|A|B|C\n" + YESTERDAY + " 08:00:00|x|17|T00000000003|a|b|c\n" + YESTERDAY + " 09:00:00|x||T00000000003|a|b|c");
		executed(cmd);
		await("the event", () -> sentTo("inhe-ami-event", m -> "T00000000003".equals(m.getJSONObject("content").getString("dev"))).size() == 1);
		JSONObject event = sentTo("inhe-ami-event", m -> "T00000000003".equals(m.getJSONObject("content").getString("dev"))).get(0);
		assertEquals("$0052", event.getString("cmd"));
		assertEquals("17", event.getJSONObject("content").getString("type"));
		// The X column is dropped, TYPE, TIME and ID are labelled, and the A to C cells follow by
		// position only.
		assertEquals("T=2|TYPE=17|TIME=" + YESTERDAY + " 08:00:00|ID=T00000000003|a|b|c", event.getJSONObject("content").getString("data"));
	}

	@Test
	void failedConcentratorReadEstimatesOnlyTheMissingCodes() throws Exception {
		seedDevices();
		// m2 already has a stored value for today's period; the test then expects three estimates,
		// only one of them for m2.
		jdbc().update("INSERT INTO amr_day_freezing_history (device_id, data_period, data_type, op_status, ptct_value_freezing) VALUES ('m2', ?, '1', '2', 5.0)", day(TODAY));
		JSONObject cmd = cmd("C61G", "CON0D229", "F", "dc1", "T00000000001");
		cmd.put("params", "CON0D229|2/3/3|" + YESTERDAY + "|" + YESTERDAY + "|");
		cmd.put("op_content", cmd.getString("params"));
		executed(cmd);
		await("3 estimates", () -> sentTo("inhe-ami-vee", m -> "C61G".equals(m.getJSONObject("content").getString("source"))).size() == 3);
		// The extra second after three estimates arrive lets a late fourth one show up in the size
		// check.
		Thread.sleep(1000);
		List<JSONObject> estimates = sentTo("inhe-ami-vee", m -> "C61G".equals(m.getJSONObject("content").getString("source")));
		assertEquals(3, estimates.size());
		for (JSONObject estimate : estimates) {
			assertEquals("1", estimate.getString("sort"));
			assertEquals("", estimate.getJSONObject("content").getString("data"));
			assertEquals(TODAY + " 00:00:00", estimate.getJSONObject("content").getString("time"));
		}
		assertEquals(1, estimates.stream().filter(m -> "T00000000002".equals(m.getJSONObject("content").getString("device_addr"))).count());
		assertNull(redis().opsForValue().get("CMDFIELD:CON0D229"));
	}
}
