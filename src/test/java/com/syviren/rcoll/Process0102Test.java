/*
 * Tests the $0102 refill handler against pending placeholders (op_status '1') in the day or month
 * freezing table. Rows older than the sc_range window move to a history table, and each remaining
 * read type is queued again as a FILLUP command. The helpers build period strings relative to now,
 * insert pending rows, and collect the queued commands keyed by field and device address, checking
 * the values every FILLUP shares along the way.
 */
package com.syviren.rcoll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syviren.RcollTestSupport;
import com.syviren.utils.DateUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class Process0102Test extends RcollTestSupport {

	/**
	 * Returns the date that many days back as yyyyMMdd, the period format of the day table.
	 */
	static String day(int back) {
		return DateUtil.dateToString(DateUtil.rollByDay(new Date(), -back), "yyyyMMdd");
	}

	/**
	 * Returns the month that many months back as yyyyMM, the period format of the month table.
	 */
	static String month(int back) {
		return DateUtil.dateToString(DateUtil.rollByMonth(new Date(), -back), "yyyyMM");
	}

	/**
	 * Inserts one pending row, with device_num copying the device id and cmd_code possibly null.
	 */
	static void pending(String table, String device, String period, String dataType, String readType, String cmdCode) {
		jdbc().update("INSERT INTO " + table + " (device_id, data_period, data_type, read_type, op_status, device_num, cmd_code) VALUES (?, ?, ?, ?, '1', ?, ?)",
				device, period, dataType, readType, device, cmdCode);
	}

	/**
	 * data_item "0" selects the day table and "1" the month table, and sc_range is the look-back
	 * window: with 3, a row five days back is archived while one two days back stays.
	 */
	static JSONObject refill(String dataItem, int range) {
		JSONObject content = new JSONObject();
		content.put("data_item", dataItem);
		content.put("code", "F1");
		content.put("try_times", 3);
		content.put("try_cycle", 5);
		content.put("sc_range", range);
		content.put("operator", "admin");
		return content;
	}

	/** field to params of every queued FILLUP command, each checked for its kind and code. */
	static Map<String, String> fillups() {
		// Because the key is field@address, a duplicate pair would overwrite an earlier entry, so
		// each test also checks the raw queue size.
		Map<String, String> found = new HashMap<String, String>();
		for (JSONObject cmd : queuedCommands()) {
			assertEquals("FILLUP", cmd.getString("cmd_type"));
			// Refill codes begin with S, and cycle and times echo the try_cycle 5 and try_times 3
			// sent by refill.
			assertTrue(cmd.getString("code").startsWith("S"));
			assertEquals("5", cmd.getString("cycle"));
			assertEquals("3", cmd.getString("times"));
			found.put(cmd.getString("field") + "@" + cmd.getJSONObject("dev").getString("addr"), cmd.getString("params"));
		}
		return found;
	}

	@Test
	void dayRefillArchivesExpiredRowsAndRequeuesEachReadType() throws Exception {
		seedDevices();
		// C-old's command field is what m9's read_type 2 row is refilled with, as the expected map
		// below shows.
		jdbc().update("INSERT INTO amr_cmd (id, ref_code, cmd) VALUES ('C-old', 'T100', '07100002'), ('C-ctd', 'T100', 'CTDC0001')");
		// day(5) falls outside the three-day range and is archived.
		pending("amr_day_freezing", "m2", day(5), "1", "1", null);
		// The read type 1 rows for m2 and m3 on day(1) merge into one concentrator command, and
		// the read type 3 row becomes CON0D235.
		pending("amr_day_freezing", "m2", day(1), "1", "1", null);
		pending("amr_day_freezing", "m3", day(1), "1", "1", null);
		pending("amr_day_freezing", "m9", day(1), "1", "2", "C-old");
		pending("amr_day_freezing", "m2", day(2), "1", "3", null);
		// A day value's row: its command is no profile block, so nothing can refill it.
		pending("amr_day_freezing", "m9", day(2), "1", "2", "C-ctd");
		send("$0102", refill("0", 3));
		// CON0D235 is queued last.
		await("the refill commands", () -> queuedCommands().stream().anyMatch(c -> "CON0D235".equals(c.getString("field"))));
		assertEquals(3, queuedCommands().size());

		Map<String, String> expected = new HashMap<String, String>();
		// The read type 1 command carries protocol list "2,3" and the period without dashes as
		// both ends of the range.
		expected.put("CON0D229@T00000000001", "CON0D229|2,3/1|" + day(1) + "|" + day(1));
		// The meter row reuses C-old's field, and its params are "1|1|".
		expected.put("07100002@T00000000009", "1|1|");
		expected.put("CON0D235@T00000000001", "CON0D235|2/1|" + day(2) + "|" + day(2));
		assertEquals(expected, fillups());
		// Only the day(5) row is archived, and the other five remain, including the C-ctd row that
		// nothing refilled.
		assertEquals(day(5), jdbc().queryForObject("SELECT data_period FROM amr_day_freezing_history", String.class));
		assertEquals(5, jdbc().queryForObject("SELECT COUNT(*) FROM amr_day_freezing", Integer.class));
	}

	@Test
	void monthRefillArchivesExpiredRowsAndRequeuesEachReadType() throws Exception {
		seedDevices();
		// month(3) falls outside range 2 and is the only row archived.
		pending("amr_month_freezing", "m3", month(3), "1", "1", null);
		pending("amr_month_freezing", "m3", month(1), "2", "1", null);
		pending("amr_month_freezing", "m9", month(2), "2", "2", null);
		pending("amr_month_freezing", "m2", month(1), "1", "3", null);
		send("$0102", refill("1", 2));
		await("three refill commands", () -> queuedCommands().size() == 3);

		// The value is the first day of the current month, which the read type 1 command uses as
		// both ends of its range.
		String nextMonthStart = DateUtil.dateToString(new Date(), "yyyyMM") + "01";
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("CON0D231@T00000000001", "CON0D231|3/1|" + nextMonthStart + "|" + nextMonthStart);
		// The meter's read type 2 refill is sent as field 03000212 with params "0".
		expected.put("03000212@T00000000009", "0");
		expected.put("CON0D236@T00000000001", "CON0D236|2/1|" + month(1) + "|" + month(1));
		assertEquals(expected, fillups());
		assertEquals(month(3), jdbc().queryForObject("SELECT data_period FROM amr_month_freezing_history", String.class));
	}
}
