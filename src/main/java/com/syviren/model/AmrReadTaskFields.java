/*
 * Pairs a data-item code of a collection task with its parameter value, as a plain bean with no
 * checks on either.
 */
package com.syviren.model;

/**
 * 采集任务的数据项
 */
public class AmrReadTaskFields {

	private String fieldId;
	private String fieldValue; // 参数

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}
}
