/*
 * Describes one readable data item as plain text and code fields, with a getter and setter each
 * and no logic. Nothing here checks or converts the type, format or unit strings.
 */
package com.syviren.model;

/**
 * 数据项
 */
public class AmrFields {

	private String id;
	private String description;
	/**
	 * fieldType and dataType are separate strings and neither is an enum, so any value is
	 * accepted.
	 */
	private String fieldType;
	private String dataType;
	private String dataFormat;
	private String parentId;
	private String fieldUnit;
	private String resultId;
	private String landId;
	/**
	 * OBIS codes are the identifiers that DLMS/COSEM gives to data objects, and AmDeviceMapper
	 * sorts metering points into DLMS and non-DLMS ones.
	 */
	private String obisCode;
	/**
	 * A Short wrapper, so besides 0 and 1 it can also be null when unset.
	 */
	private Short ptctCalcFlag; // 0-物理计算 1-非物理计算

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getFieldUnit() {
		return fieldUnit;
	}

	public void setFieldUnit(String fieldUnit) {
		this.fieldUnit = fieldUnit;
	}

	public String getResultId() {
		return resultId;
	}

	public void setResultId(String resultId) {
		this.resultId = resultId;
	}

	public String getLandId() {
		return landId;
	}

	public void setLandId(String landId) {
		this.landId = landId;
	}

	public String getObisCode() {
		return obisCode;
	}

	public void setObisCode(String obisCode) {
		this.obisCode = obisCode;
	}

	public Short getPtctCalcFlag() {
		return ptctCalcFlag;
	}

	public void setPtctCalcFlag(Short ptctCalcFlag) {
		this.ptctCalcFlag = ptctCalcFlag;
	}
}
