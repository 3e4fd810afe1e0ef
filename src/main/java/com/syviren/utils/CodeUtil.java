package com.syviren.utils;

import java.util.UUID;

/**
 * New unique codes. Read commands start with "C", refill (FILLUP) commands with "S" and message
 * keys with "M".
 */
public class CodeUtil {

	public static String getCmdCode() {
		return newCode("C");
	}

	public static String getScCmdCode() {
		return newCode("S");
	}

	public static String getMqCode() {
		return newCode("M");
	}

	private static String newCode(String prefix) {
		return prefix + UUID.randomUUID().toString().replace("-", "");
	}
}
