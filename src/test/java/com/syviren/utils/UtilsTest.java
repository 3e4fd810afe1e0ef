/*
 * Unit tests for the static helpers in AmiUtil and DateUtil, run without the Spring context. They
 * cover field-family predicates, read and data type mapping, the month energy arrays, ptct
 * scaling, field search and date arithmetic. The table-driven cases pair each input with its
 * expected output, so a new field code can be added as one row.
 */
package com.syviren.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilsTest {

	/** field, then day, month, con, profile, event, power, DLMS task read: the branches each family takes. */
	@Test
	void eachFieldFamilyIsRecognised() {
		String[][] cases = {
				{"CON0D229", "D", "", "C", "", "", "", ""},
				{"CON0D281", "D", "", "C", "", "", "", ""},
				{"CON0D236", "", "M", "C", "", "", "", ""},
				{"CON0D284", "", "", "C", "", "E", "", ""},
				{"CON0D289", "", "", "C", "", "E", "", "L"},
				{"CTDU0003", "D", "", "", "", "", "", ""},
				{"03000302", "", "M", "", "", "", "", ""},
				{"03000D12", "", "M", "", "", "", "", ""},
				{"03000002", "", "", "", "", "", "", ""},
				{"07100002", "D", "", "", "P", "", "", ""},
				{"07300002", "D", "", "", "P", "", "", ""},
				{"07408102", "", "M", "", "P", "", "", ""},
				{"07200002", "", "", "", "P", "", "", ""},
				{"09010002", "", "", "", "", "E", "", ""},
				{"02010002", "", "", "", "", "", "W", ""}};
		for (String[] c : cases) {
			String f = c[0];
			// Each predicate adds its letter or nothing, so CON0D289 yields "CEL".
			String got = (AmiUtil.isDayField(f) ? "D" : "") + (AmiUtil.isMonthField(f) ? "M" : "") + (AmiUtil.isConField(f) ? "C" : "")
					+ (AmiUtil.isProfileField(f) ? "P" : "") + (AmiUtil.isEvent(f) ? "E" : "") + (AmiUtil.isPower(f) ? "W" : "")
					+ (AmiUtil.isDLMSConTaskRead(f) ? "L" : "");
			// Joining the row and dropping the field's length leaves the expected letters:
			// "CON0D236" plus "M" and "C" leaves "MC".
			assertEquals(String.join("", c).substring(f.length()), got, f);
		}
		assertTrue(AmiUtil.contains(AmiUtil.METER_EVENT_PROF, "09010002"));
	}

	/** field, read type, data type: what 0100/0101 write on a placeholder and 0102 reads back. */
	@Test
	void readAndDataTypesMatchWhat0102Requeues() {
		String[][] cases = {
				{"CON0D229", "1", "1"}, {"CON0D232", "1", "2"}, {"CON0D280", "1", "1"},
				{"CON0D226", "1", "1"}, {"CON0D231", "1", "2"}, {"CON0D283", "1", "1"},
				{"CON0D235", "3", "1"}, {"CON0D236", "3", "1"},
				{"07100002", "2", "1"}, {"07409002", "2", "1"}, {"07300002", "2", "2"},
				{"03000102", "2", "1"}, {"03000112", "2", "2"},
				{"CTDC0001", "2", "1"}, {"CTDU0001", "2", "2"},
				{"CON0D285", "1", ""}, {"03000002", "2", ""}};
		for (String[] c : cases) {
			// checkReadType gives 1, 2 or 3, and checkKwhType gives 1, 2 or an empty string for
			// fields such as CON0D285; these are the read_type and data_type values the rcoll
			// tests assert on placeholders.
			assertEquals(c[1], AmiUtil.checkReadType(c[0]), c[0]);
			assertEquals(c[2], AmiUtil.checkKwhType(c[0]), c[0]);
		}
		assertTrue(AmiUtil.contains(AmiUtil.METER_DAY_I_PROF, "07100002"));
		assertTrue(AmiUtil.contains(AmiUtil.METER_DAY_II_PROF, "07409002"));
		// checkDataType is a separate mapping: 03000102 gives 2, 03000002 and CTDC0001 give 1, and
		// 08000002 falls to 0.
		assertEquals("2", AmiUtil.checkDataType("03000102"));
		assertEquals("1", AmiUtil.checkDataType("03000002"));
		assertEquals("1", AmiUtil.checkDataType("CTDC0001"));
		assertEquals("0", AmiUtil.checkDataType("08000002"));
	}

	@Test
	void monthEnergyArraysHoldTheirQuantityAndTariff() {
		// The T2 array holds both the 03032302 and 03032D12 forms but not 03032002, and the plain
		// forward array excludes 03032302.
		assertTrue(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T2, "03032302"));
		assertTrue(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T2, "03032D12"));
		assertFalse(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE_T2, "03032002"));
		assertFalse(AmiUtil.contains(AmiUtil.METER_MONTH_FORWARD_ACTIVE, "03032302"));
		assertTrue(AmiUtil.contains(AmiUtil.METER_MONTH_TOTAL_STAND_T8, "03008A02"));
		assertTrue(AmiUtil.contains(AmiUtil.METER_MONTH_REVERSE_REACTIVE_T4, "03064112"));
		assertTrue(AmiUtil.isMonthForwardAndReverse("03064112"));
		assertFalse(AmiUtil.isMonthForwardAndReverse("03000102"));
	}

	@Test
	void ptctAppliesOnlyToPhysicalValuesThatCarryARatio() {
		// With flag 0 and a ratio part, 12.5 is multiplied by 10/1 and by 200/5, so 12.5 × 10 × 40
		// = 5000.0, while the second element keeps the raw value; flag 1 or a value with no ratio
		// part leaves both elements equal.
		assertArrayEquals(new String[] {"5000.0", "12.5"}, AmiUtil.getPtctValueEx((short) 0, "12.5;10/1|200/5"));
		assertArrayEquals(new String[] {"12.5", "12.5"}, AmiUtil.getPtctValueEx((short) 1, "12.5;10/1|200/5"));
		assertArrayEquals(new String[] {"12.5", "12.5"}, AmiUtil.getPtctValueEx((short) 0, "12.5"));
	}

	@Test
	void findFieldAndIsInteger() {
		// findField maps each matching array index to its element: CTDC0050 fails the 00[0-4]
		// digit, so only indexes 2 and 4 are returned, in key order.
		Map<Integer, String> found = AmiUtil.findField("PN|A|CTDC0001|08000002|CTDU0012|CTDC0050".split("\\|"), "CTD[C|U]00[0-4][0-9]");
		assertEquals("{2=CTDC0001, 4=CTDU0012}", found.toString());
		assertTrue(AmiUtil.isInteger("12"));
		// A dashed date string is not accepted as an integer.
		assertFalse(AmiUtil.isInteger("2026-12-01"));
	}

	@Test
	void datesRollAcrossMonthEndsOnACopy() throws Exception {
		Date march31 = DateUtil.stringToDate("2026-03-31 10:00:00", "yyyy-MM-dd HH:mm:ss");
		// Rolling back a month from the 31st clamps to the last day of February, and rolling
		// forward a day from the 31st crosses into the next month.
		assertEquals("20260228", DateUtil.dateToString(DateUtil.rollByMonth(march31, -1), "yyyyMMdd"));
		assertEquals("20260401", DateUtil.dateToString(DateUtil.rollByDay(march31, 1), "yyyyMMdd"));
		assertEquals("2026-03-31 09:59:59", DateUtil.dateToString(DateUtil.rollSecond(march31, -1), "yyyy-MM-dd HH:mm:ss"));
		// Fourteen hours from 10:00 carries over to midnight of the next day.
		assertEquals("2026-04-01 00:00", DateUtil.dateToString(DateUtil.rollHour(march31, 14), "yyyy-MM-dd HH:mm"));
		// The original Date is unchanged after all four rolls, so each roll works on a copy.
		assertEquals("2026-03-31 10:00:00", DateUtil.dateToString(march31, "yyyy-MM-dd HH:mm:ss"));
		// Slashes don't match the dash pattern, so parsing throws ParseException.
		assertThrows(ParseException.class, () -> DateUtil.stringToDate("2026/03/31", "yyyy-MM-dd"));
	}
}
