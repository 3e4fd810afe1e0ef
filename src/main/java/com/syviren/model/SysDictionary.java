/*
 * Dictionary bean with one string property and plain accessors.
 */
package com.syviren.model;

/**
 * 字典
 */
public class SysDictionary {

	private String v1;

	public String getV1() {
		return v1;
	}

	public void setV1(String v1) {
		this.v1 = v1;
	}
}
