package com.syviren.utils;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Field-code rules of the platform.
 * <ul>
 * <li>CON…: concentrator reads. CON0D229 day I, CON0D232 day II, CON0D235 day meter count,
 * CON0D280/281 day; CON0D226 month I, CON0D231 month II, CON0D236 month meter count,
 * CON0D282/283 month; CON0D284–289 events. Of each pair the first is DL/T 645, the second
 * DLMS.</li>
 * <li>CTDC00nn / CTDU00nn: day values (type I / type II), nn − 1 days back.</li>
 * <li>03 0 A B C xx energy: A the quantity (0 total, 3 forward active, 4 reverse active, 5
 * forward reactive, 6 reverse reactive, 7–A the quadrants), B the tariff, C months back in hex
 * (0 current, 1–D), xx 02 (type I) or 12 (type II).</li>
 * <li>04… demand, 08000002 the read time, 07… meter profile blocks, 02… power curves (voltage,
 * current, power, power factor), 09… meter events.</li>
 * </ul>
 */
public class AmiUtil {

	/** 日冻结一类曲线 */
	public static final String[] METER_DAY_I_PROF = {"07100002", "07100102", "07100202", "07100302", "07100402"};
	/** 日冻结二类曲线 */
	public static final String[] METER_DAY_II_PROF = {"07409002", "07409102"};
	/** 全部日冻结曲线：一类、二类及无功 */
	public static final String[] METER_DAY_TOTAL_PROF = {"07100002", "07100102", "07100202", "07100302", "07100402",
			"07409002", "07409102", "07300002"};
	/** 全部月冻结曲线 */
	public static final String[] METER_MONTH_TOTAL_PROF = {"07408002", "07408102"};
	/** 电表事件记录（停电、开盖、编程），按记录序号读取 */
	public static final String[] METER_EVENT_PROF = {"09010002", "09020002", "09030002"};

	/** 上1–D月冻结电能量：总及费率1–8 */
	public static final String[] METER_MONTH_TOTAL_STAND = monthCodes("03000");
	public static final String[] METER_MONTH_TOTAL_STAND_T1 = monthCodes("03001");
	public static final String[] METER_MONTH_TOTAL_STAND_T2 = monthCodes("03002");
	public static final String[] METER_MONTH_TOTAL_STAND_T3 = monthCodes("03003");
	public static final String[] METER_MONTH_TOTAL_STAND_T4 = monthCodes("03004");
	public static final String[] METER_MONTH_TOTAL_STAND_T5 = monthCodes("03005");
	public static final String[] METER_MONTH_TOTAL_STAND_T6 = monthCodes("03006");
	public static final String[] METER_MONTH_TOTAL_STAND_T7 = monthCodes("03007");
	public static final String[] METER_MONTH_TOTAL_STAND_T8 = monthCodes("03008");
	/** 上1–D月正向有功，总及费率1–4 */
	public static final String[] METER_MONTH_FORWARD_ACTIVE = monthCodes("03030");
	public static final String[] METER_MONTH_FORWARD_ACTIVE_T1 = monthCodes("03031");
	public static final String[] METER_MONTH_FORWARD_ACTIVE_T2 = monthCodes("03032");
	public static final String[] METER_MONTH_FORWARD_ACTIVE_T3 = monthCodes("03033");
	public static final String[] METER_MONTH_FORWARD_ACTIVE_T4 = monthCodes("03034");
	/** 上1–D月反向有功 */
	public static final String[] METER_MONTH_REVERSE_ACTIVE = monthCodes("03040");
	public static final String[] METER_MONTH_REVERSE_ACTIVE_T1 = monthCodes("03041");
	public static final String[] METER_MONTH_REVERSE_ACTIVE_T2 = monthCodes("03042");
	public static final String[] METER_MONTH_REVERSE_ACTIVE_T3 = monthCodes("03043");
	public static final String[] METER_MONTH_REVERSE_ACTIVE_T4 = monthCodes("03044");
	/** 上1–D月正向无功 */
	public static final String[] METER_MONTH_FORWARD_REACTIVE = monthCodes("03050");
	public static final String[] METER_MONTH_FORWARD_REACTIVE_T1 = monthCodes("03051");
	public static final String[] METER_MONTH_FORWARD_REACTIVE_T2 = monthCodes("03052");
	public static final String[] METER_MONTH_FORWARD_REACTIVE_T3 = monthCodes("03053");
	public static final String[] METER_MONTH_FORWARD_REACTIVE_T4 = monthCodes("03054");
	/** 上1–D月反向无功 */
	public static final String[] METER_MONTH_REVERSE_REACTIVE = monthCodes("03060");
	public static final String[] METER_MONTH_REVERSE_REACTIVE_T1 = monthCodes("03061");
	public static final String[] METER_MONTH_REVERSE_REACTIVE_T2 = monthCodes("03062");
	public static final String[] METER_MONTH_REVERSE_REACTIVE_T3 = monthCodes("03063");
	public static final String[] METER_MONTH_REVERSE_REACTIVE_T4 = monthCodes("03064");

	private static final String[] CON_DAY = {"CON0D229", "CON0D232", "CON0D235", "CON0D280", "CON0D281"};
	private static final String[] CON_MONTH = {"CON0D226", "CON0D231", "CON0D236", "CON0D282", "CON0D283"};
	private static final String[] CON_EVENT = {"CON0D284", "CON0D285", "CON0D286", "CON0D287", "CON0D288", "CON0D289"};
	private static final String[] CON_DLMS_EVENT = {"CON0D285", "CON0D287", "CON0D289"};
	/** Energy of 1–D months back, type I or II. */
	private static final String MONTH_ENERGY = "03[0-9A-F]{2}[0-8][1-9A-D][01]2";
	/** Current energy, as a day-freeze table carries it. */
	private static final String DAY_ENERGY = "03[0-9A-F]{3}0[01]2";

	/** The codes prefix + C + "02" and prefix + C + "12" for C = 1…D months back. */
	private static String[] monthCodes(String prefix) {
		String[] codes = new String[26];
		for (int i = 1; i <= 13; i++) {
			String month = Integer.toHexString(i).toUpperCase();
			codes[2 * i - 2] = prefix + month + "02";
			codes[2 * i - 1] = prefix + month + "12";
		}
		return codes;
	}

	public static boolean contains(String[] fields, String field) {
		return Arrays.asList(fields).contains(field);
	}

	public static boolean isInteger(String value) {
		return value != null && value.matches("-?\\d+");
	}

	public static boolean isConField(String field) {
		return field.startsWith("CON");
	}

	public static boolean isProfileField(String field) {
		return field.startsWith("07");
	}

	public static boolean isPower(String field) {
		return field.startsWith("02");
	}

	public static boolean isEvent(String field) {
		return contains(CON_EVENT, field) || field.startsWith("09");
	}

	/** A DLMS concentrator's event read, answered with a TYPE event table. */
	public static boolean isDLMSConTaskRead(String field) {
		return contains(CON_DLMS_EVENT, field);
	}

	public static boolean isDayField(String field) {
		return contains(CON_DAY, field) || field.matches("CTD[CU]00\\d\\d") || contains(METER_DAY_TOTAL_PROF, field);
	}

	public static boolean isMonthField(String field) {
		return contains(CON_MONTH, field) || contains(METER_MONTH_TOTAL_PROF, field) || field.matches(MONTH_ENERGY);
	}

	/** Month forward or reverse, active or reactive energy, total or tariff 1–4. */
	public static boolean isMonthForwardAndReverse(String field) {
		return field.matches("030[3-6][0-4][1-9A-D][01]2");
	}

	/**
	 * 读取类型：1-表底（集中器抄读的表格），2-曲线记录（电表直读），3-电表数据（集中器抄读的电表日月冻结）
	 */
	public static String checkReadType(String field) {
		if ("CON0D235".equals(field) || "CON0D236".equals(field)) {
			return "3";
		}
		return isConField(field) ? "1" : "2";
	}

	/**
	 * The data type of the freezing row a day or month field makes: "2" for type II values
	 * (CON0D232, CON0D231, CTDU…, 03…12) and reactive day profiles (07300002), "1" for the rest;
	 * "" for a field that makes no freezing row.
	 */
	public static String checkKwhType(String field) {
		if (!isDayField(field) && !isMonthField(field)) {
			return "";
		}
		if ("CON0D232".equals(field) || "CON0D231".equals(field) || "07300002".equals(field)
				|| field.startsWith("CTDU") || (field.startsWith("03") && field.endsWith("12"))) {
			return "2";
		}
		return "1";
	}

	/**
	 * The datatype of a $0112: "2" month values, "1" day values and the current energy of a day
	 * table, "0" anything else.
	 */
	public static String checkDataType(String field) {
		if (isMonthField(field)) {
			return "2";
		}
		if (isDayField(field) || field.matches(DAY_ENERGY)) {
			return "1";
		}
		return "0";
	}

	/**
	 * Index to title of every title that matches regex.
	 */
	public static Map<Integer, String> findField(String[] titles, String regex) {
		Map<Integer, String> fields = new TreeMap<Integer, String>();
		for (int i = 0; i < titles.length; i++) {
			if (titles[i].matches(regex)) {
				fields.put(i, titles[i]);
			}
		}
		return fields;
	}

	/**
	 * data is the value as read, optionally followed by ";" and the PT·CT ratio in the notation
	 * of the freezing rows, "PT1/PT2|CT1/CT2" (e.g. "12.5;10/1|200/5"). Returns {calibrated, raw}:
	 * flag 0 (物理计算) multiplies the value by PT1/PT2 × CT1/CT2 when a ratio is given; flag 1
	 * (非物理计算, a meter reading) and data without a ratio keep the value as read.
	 */
	public static String[] getPtctValueEx(Short flag, String data) {
		String[] parts = data.split(";");
		String raw = parts[0].trim();
		if (flag == null || flag != 0 || parts.length < 2) {
			return new String[] {raw, raw};
		}
		String[] ratios = parts[1].split("\\|");
		double value = Double.parseDouble(raw) * ratio(ratios[0]) * ratio(ratios[1]);
		return new String[] {String.valueOf(value), raw};
	}

	private static double ratio(String ratio) {
		String[] p = ratio.split("/");
		return Double.parseDouble(p[0]) / Double.parseDouble(p[1]);
	}
}
