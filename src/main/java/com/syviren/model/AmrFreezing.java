/*
 * Carries every column of a freezing record as a wrapper type, so a register left unset reads as
 * null, distinct from 0.0. Readings mostly come in pairs, a raw meter value and its
 * ptct-calibrated twin, repeated for a total and its numbered variants in each energy direction;
 * the four quadrant reactive registers have no calibrated twin. Around them sit bookkeeping fields
 * for reading status, retries, the producing command and write-back state. fieldDetail and table
 * name the columns written and the target table. The subclasses add day or month specifics, and
 * every accessor reads or writes one field with no checks.
 */
package com.syviren.model;

import java.util.Date;

/**
 * A day or month freezing record, keyed by device, period and data type. The placeholders
 * still to be read stand in the main table; read records in its history table.
 */
public abstract class AmrFreezing {

	/**
	 * With dataPeriod and dataType it forms the key. The class overrides neither equals nor
	 * hashCode, so two objects for the same row are equal only when these three fields are
	 * compared by hand.
	 */
	private String deviceId; // 主键：设备
	/**
	 * Text, not a date: a day period has 8 digits and a month 6, and within one kind the digits
	 * sort as text in time order.
	 */
	private String dataPeriod; // 主键：日 yyyyMMdd / 月 yyyyMM
	/**
	 * A one-character code string, not a number; together with the other two key fields it lets a
	 * device hold one record per period and type.
	 */
	private String dataType; // 主键：数据类型 1-一类 2-二类
	/**
	 * Carried alongside the key, not part of it, so it can change without moving the record.
	 */
	private String deviceNum;
	/**
	 * A code string; the class does not restrict it to the three listed values.
	 */
	private String readType; // 1-表底 2-曲线记录 3-电表数据
	private String readStatus;
	/**
	 * A Short wrapper: null until first set, so code counting retries has to unbox with a null
	 * check; its ceiling is 32767.
	 */
	private Short scTimes; // 补抄次数
	private String isExecing;
	private String cmdCode; // 产生本记录的指令编码
	/**
	 * A code string the class never validates; unknown values pass through unchanged.
	 */
	private String opStatus; // 1-新记录 2-已回写 3-需重新回写
	/**
	 * Text such as '10000/100|200/5': the bar separates the PT pair from the CT pair, and each
	 * slash separates the two sides of a pair. It travels with the record beside the calibrated
	 * values.
	 */
	private String ptct; // PT1/PT2|CT1/CT2
	/**
	 * Exact reading time, while dataPeriod only names the day or month.
	 */
	private Date readTime;
	/**
	 * Raw register value, with its calibrated counterpart in the next field; the T1 to T8 fields
	 * below repeat this pair for eight numbered variants of the total.
	 */
	private Double valueFreezing; // 表数：正向有功总
	/**
	 * Set separately from valueFreezing, so one may be null while the other holds a number.
	 */
	private Double ptctValueFreezing; // 校准数
	private Double valueFreezingT1;
	private Double ptctValueFreezingT1;
	private Double valueFreezingT2;
	private Double ptctValueFreezingT2;
	private Double valueFreezingT3;
	private Double ptctValueFreezingT3;
	private Double valueFreezingT4;
	private Double ptctValueFreezingT4;
	private Double valueFreezingT5;
	private Double ptctValueFreezingT5;
	private Double valueFreezingT6;
	private Double ptctValueFreezingT6;
	private Double valueFreezingT7;
	private Double ptctValueFreezingT7;
	private Double valueFreezingT8;
	private Double ptctValueFreezingT8;
	/**
	 * Total plus T1 to T4, each with a Ptct twin holding the calibrated value, so ten fields in
	 * all.
	 */
	private Double kwhPa; // 正向有功
	private Double kwhPaPtct;
	private Double kwhPaT1;
	private Double kwhPaPtctT1;
	private Double kwhPaT2;
	private Double kwhPaPtctT2;
	private Double kwhPaT3;
	private Double kwhPaPtctT3;
	private Double kwhPaT4;
	private Double kwhPaPtctT4;
	/**
	 * Same ten-field layout as the kwhPa group.
	 */
	private Double kwhRa; // 反向有功
	private Double kwhRaPtct;
	private Double kwhRaT1;
	private Double kwhRaPtctT1;
	private Double kwhRaT2;
	private Double kwhRaPtctT2;
	private Double kwhRaT3;
	private Double kwhRaPtctT3;
	private Double kwhRaT4;
	private Double kwhRaPtctT4;
	/**
	 * Same layout again; the four groups kwhPa, kwhRa, kwhPr and kwhRr give forty fields.
	 */
	private Double kwhPr; // 正向无功
	private Double kwhPrPtct;
	private Double kwhPrT1;
	private Double kwhPrPtctT1;
	private Double kwhPrT2;
	private Double kwhPrPtctT2;
	private Double kwhPrT3;
	private Double kwhPrPtctT3;
	private Double kwhPrT4;
	private Double kwhPrPtctT4;
	/**
	 * Last of the four ten-field groups.
	 */
	private Double kwhRr; // 反向无功
	private Double kwhRrPtct;
	private Double kwhRrT1;
	private Double kwhRrPtctT1;
	private Double kwhRrT2;
	private Double kwhRrPtctT2;
	private Double kwhRrT3;
	private Double kwhRrPtctT3;
	private Double kwhRrT4;
	private Double kwhRrPtctT4;
	/**
	 * The quadrant registers break the pattern: a total plus T1 and T2 only, with no Ptct twin, so
	 * nothing in this class holds a calibrated quadrant value.
	 */
	private Double kwhQ1; // 第1象限无功
	private Double kwhQ1T1;
	private Double kwhQ1T2;
	private Double kwhQ2; // 第2象限无功
	private Double kwhQ2T1;
	private Double kwhQ2T2;
	private Double kwhQ3; // 第3象限无功
	private Double kwhQ3T1;
	private Double kwhQ3T2;
	private Double kwhQ4; // 第4象限无功
	private Double kwhQ4T1;
	private Double kwhQ4T2;
	private String appRcvStatus;
	private String appReceiver;
	private String dataSource;
	/**
	 * Neither coperator nor cdate is filled automatically; whoever builds the record sets them.
	 */
	private String coperator;
	private Date cdate;
	/**
	 * A value like 'a;b;c' yields three header names once split at ';'. The string is stored as
	 * given, with no splitting or checking here.
	 */
	private String fieldDetail; // 写入本记录的表头，以;分隔
	/**
	 * Per the class note, leaving it null targets the main table that holds unread placeholders,
	 * so writing a read record means setting the history table's name here.
	 */
	private String table; // 写入的表；为空时写主表

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDataPeriod() {
		return dataPeriod;
	}

	public void setDataPeriod(String dataPeriod) {
		this.dataPeriod = dataPeriod;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public String getReadType() {
		return readType;
	}

	public void setReadType(String readType) {
		this.readType = readType;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	/**
	 * Null before any retry count is stored.
	 */
	public Short getScTimes() {
		return scTimes;
	}

	public void setScTimes(Short scTimes) {
		this.scTimes = scTimes;
	}

	public String getIsExecing() {
		return isExecing;
	}

	public void setIsExecing(String isExecing) {
		this.isExecing = isExecing;
	}

	public String getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(String cmdCode) {
		this.cmdCode = cmdCode;
	}

	public String getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(String opStatus) {
		this.opStatus = opStatus;
	}

	public String getPtct() {
		return ptct;
	}

	public void setPtct(String ptct) {
		this.ptct = ptct;
	}

	/**
	 * Returns the stored Date itself, not a copy, so changing the returned object changes this
	 * record too.
	 */
	public Date getReadTime() {
		return readTime;
	}

	/**
	 * Keeps the caller's Date object, so later changes by the caller show up here.
	 */
	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

	/**
	 * Null when the register was never set; assigning the result to a double throws
	 * NullPointerException in that case.
	 */
	public Double getValueFreezing() {
		return valueFreezing;
	}

	public void setValueFreezing(Double valueFreezing) {
		this.valueFreezing = valueFreezing;
	}

	/**
	 * May be null even when getValueFreezing is not, since the two are set separately.
	 */
	public Double getPtctValueFreezing() {
		return ptctValueFreezing;
	}

	public void setPtctValueFreezing(Double ptctValueFreezing) {
		this.ptctValueFreezing = ptctValueFreezing;
	}

	/**
	 * getValueFreezingT1 to T8 follow the same null rule as the total.
	 */
	public Double getValueFreezingT1() {
		return valueFreezingT1;
	}

	public void setValueFreezingT1(Double valueFreezingT1) {
		this.valueFreezingT1 = valueFreezingT1;
	}

	public Double getPtctValueFreezingT1() {
		return ptctValueFreezingT1;
	}

	public void setPtctValueFreezingT1(Double ptctValueFreezingT1) {
		this.ptctValueFreezingT1 = ptctValueFreezingT1;
	}

	public Double getValueFreezingT2() {
		return valueFreezingT2;
	}

	public void setValueFreezingT2(Double valueFreezingT2) {
		this.valueFreezingT2 = valueFreezingT2;
	}

	public Double getPtctValueFreezingT2() {
		return ptctValueFreezingT2;
	}

	public void setPtctValueFreezingT2(Double ptctValueFreezingT2) {
		this.ptctValueFreezingT2 = ptctValueFreezingT2;
	}

	public Double getValueFreezingT3() {
		return valueFreezingT3;
	}

	public void setValueFreezingT3(Double valueFreezingT3) {
		this.valueFreezingT3 = valueFreezingT3;
	}

	public Double getPtctValueFreezingT3() {
		return ptctValueFreezingT3;
	}

	public void setPtctValueFreezingT3(Double ptctValueFreezingT3) {
		this.ptctValueFreezingT3 = ptctValueFreezingT3;
	}

	public Double getValueFreezingT4() {
		return valueFreezingT4;
	}

	public void setValueFreezingT4(Double valueFreezingT4) {
		this.valueFreezingT4 = valueFreezingT4;
	}

	public Double getPtctValueFreezingT4() {
		return ptctValueFreezingT4;
	}

	public void setPtctValueFreezingT4(Double ptctValueFreezingT4) {
		this.ptctValueFreezingT4 = ptctValueFreezingT4;
	}

	public Double getValueFreezingT5() {
		return valueFreezingT5;
	}

	public void setValueFreezingT5(Double valueFreezingT5) {
		this.valueFreezingT5 = valueFreezingT5;
	}

	public Double getPtctValueFreezingT5() {
		return ptctValueFreezingT5;
	}

	public void setPtctValueFreezingT5(Double ptctValueFreezingT5) {
		this.ptctValueFreezingT5 = ptctValueFreezingT5;
	}

	public Double getValueFreezingT6() {
		return valueFreezingT6;
	}

	public void setValueFreezingT6(Double valueFreezingT6) {
		this.valueFreezingT6 = valueFreezingT6;
	}

	public Double getPtctValueFreezingT6() {
		return ptctValueFreezingT6;
	}

	public void setPtctValueFreezingT6(Double ptctValueFreezingT6) {
		this.ptctValueFreezingT6 = ptctValueFreezingT6;
	}

	public Double getValueFreezingT7() {
		return valueFreezingT7;
	}

	public void setValueFreezingT7(Double valueFreezingT7) {
		this.valueFreezingT7 = valueFreezingT7;
	}

	public Double getPtctValueFreezingT7() {
		return ptctValueFreezingT7;
	}

	public void setPtctValueFreezingT7(Double ptctValueFreezingT7) {
		this.ptctValueFreezingT7 = ptctValueFreezingT7;
	}

	public Double getValueFreezingT8() {
		return valueFreezingT8;
	}

	public void setValueFreezingT8(Double valueFreezingT8) {
		this.valueFreezingT8 = valueFreezingT8;
	}

	public Double getPtctValueFreezingT8() {
		return ptctValueFreezingT8;
	}

	public void setPtctValueFreezingT8(Double ptctValueFreezingT8) {
		this.ptctValueFreezingT8 = ptctValueFreezingT8;
	}

	/**
	 * Returns the raw value; the calibrated one comes from getKwhPaPtct, and nothing keeps the two
	 * consistent.
	 */
	public Double getKwhPa() {
		return kwhPa;
	}

	public void setKwhPa(Double kwhPa) {
		this.kwhPa = kwhPa;
	}

	public Double getKwhPaPtct() {
		return kwhPaPtct;
	}

	public void setKwhPaPtct(Double kwhPaPtct) {
		this.kwhPaPtct = kwhPaPtct;
	}

	public Double getKwhPaT1() {
		return kwhPaT1;
	}

	public void setKwhPaT1(Double kwhPaT1) {
		this.kwhPaT1 = kwhPaT1;
	}

	public Double getKwhPaPtctT1() {
		return kwhPaPtctT1;
	}

	public void setKwhPaPtctT1(Double kwhPaPtctT1) {
		this.kwhPaPtctT1 = kwhPaPtctT1;
	}

	public Double getKwhPaT2() {
		return kwhPaT2;
	}

	public void setKwhPaT2(Double kwhPaT2) {
		this.kwhPaT2 = kwhPaT2;
	}

	public Double getKwhPaPtctT2() {
		return kwhPaPtctT2;
	}

	public void setKwhPaPtctT2(Double kwhPaPtctT2) {
		this.kwhPaPtctT2 = kwhPaPtctT2;
	}

	public Double getKwhPaT3() {
		return kwhPaT3;
	}

	public void setKwhPaT3(Double kwhPaT3) {
		this.kwhPaT3 = kwhPaT3;
	}

	public Double getKwhPaPtctT3() {
		return kwhPaPtctT3;
	}

	public void setKwhPaPtctT3(Double kwhPaPtctT3) {
		this.kwhPaPtctT3 = kwhPaPtctT3;
	}

	public Double getKwhPaT4() {
		return kwhPaT4;
	}

	public void setKwhPaT4(Double kwhPaT4) {
		this.kwhPaT4 = kwhPaT4;
	}

	public Double getKwhPaPtctT4() {
		return kwhPaPtctT4;
	}

	public void setKwhPaPtctT4(Double kwhPaPtctT4) {
		this.kwhPaPtctT4 = kwhPaPtctT4;
	}

	public Double getKwhRa() {
		return kwhRa;
	}

	public void setKwhRa(Double kwhRa) {
		this.kwhRa = kwhRa;
	}

	public Double getKwhRaPtct() {
		return kwhRaPtct;
	}

	public void setKwhRaPtct(Double kwhRaPtct) {
		this.kwhRaPtct = kwhRaPtct;
	}

	public Double getKwhRaT1() {
		return kwhRaT1;
	}

	public void setKwhRaT1(Double kwhRaT1) {
		this.kwhRaT1 = kwhRaT1;
	}

	public Double getKwhRaPtctT1() {
		return kwhRaPtctT1;
	}

	public void setKwhRaPtctT1(Double kwhRaPtctT1) {
		this.kwhRaPtctT1 = kwhRaPtctT1;
	}

	public Double getKwhRaT2() {
		return kwhRaT2;
	}

	public void setKwhRaT2(Double kwhRaT2) {
		this.kwhRaT2 = kwhRaT2;
	}

	public Double getKwhRaPtctT2() {
		return kwhRaPtctT2;
	}

	public void setKwhRaPtctT2(Double kwhRaPtctT2) {
		this.kwhRaPtctT2 = kwhRaPtctT2;
	}

	public Double getKwhRaT3() {
		return kwhRaT3;
	}

	public void setKwhRaT3(Double kwhRaT3) {
		this.kwhRaT3 = kwhRaT3;
	}

	public Double getKwhRaPtctT3() {
		return kwhRaPtctT3;
	}

	public void setKwhRaPtctT3(Double kwhRaPtctT3) {
		this.kwhRaPtctT3 = kwhRaPtctT3;
	}

	public Double getKwhRaT4() {
		return kwhRaT4;
	}

	public void setKwhRaT4(Double kwhRaT4) {
		this.kwhRaT4 = kwhRaT4;
	}

	public Double getKwhRaPtctT4() {
		return kwhRaPtctT4;
	}

	public void setKwhRaPtctT4(Double kwhRaPtctT4) {
		this.kwhRaPtctT4 = kwhRaPtctT4;
	}

	public Double getKwhPr() {
		return kwhPr;
	}

	public void setKwhPr(Double kwhPr) {
		this.kwhPr = kwhPr;
	}

	public Double getKwhPrPtct() {
		return kwhPrPtct;
	}

	public void setKwhPrPtct(Double kwhPrPtct) {
		this.kwhPrPtct = kwhPrPtct;
	}

	public Double getKwhPrT1() {
		return kwhPrT1;
	}

	public void setKwhPrT1(Double kwhPrT1) {
		this.kwhPrT1 = kwhPrT1;
	}

	public Double getKwhPrPtctT1() {
		return kwhPrPtctT1;
	}

	public void setKwhPrPtctT1(Double kwhPrPtctT1) {
		this.kwhPrPtctT1 = kwhPrPtctT1;
	}

	public Double getKwhPrT2() {
		return kwhPrT2;
	}

	public void setKwhPrT2(Double kwhPrT2) {
		this.kwhPrT2 = kwhPrT2;
	}

	public Double getKwhPrPtctT2() {
		return kwhPrPtctT2;
	}

	public void setKwhPrPtctT2(Double kwhPrPtctT2) {
		this.kwhPrPtctT2 = kwhPrPtctT2;
	}

	public Double getKwhPrT3() {
		return kwhPrT3;
	}

	public void setKwhPrT3(Double kwhPrT3) {
		this.kwhPrT3 = kwhPrT3;
	}

	public Double getKwhPrPtctT3() {
		return kwhPrPtctT3;
	}

	public void setKwhPrPtctT3(Double kwhPrPtctT3) {
		this.kwhPrPtctT3 = kwhPrPtctT3;
	}

	public Double getKwhPrT4() {
		return kwhPrT4;
	}

	public void setKwhPrT4(Double kwhPrT4) {
		this.kwhPrT4 = kwhPrT4;
	}

	public Double getKwhPrPtctT4() {
		return kwhPrPtctT4;
	}

	public void setKwhPrPtctT4(Double kwhPrPtctT4) {
		this.kwhPrPtctT4 = kwhPrPtctT4;
	}

	public Double getKwhRr() {
		return kwhRr;
	}

	public void setKwhRr(Double kwhRr) {
		this.kwhRr = kwhRr;
	}

	public Double getKwhRrPtct() {
		return kwhRrPtct;
	}

	public void setKwhRrPtct(Double kwhRrPtct) {
		this.kwhRrPtct = kwhRrPtct;
	}

	public Double getKwhRrT1() {
		return kwhRrT1;
	}

	public void setKwhRrT1(Double kwhRrT1) {
		this.kwhRrT1 = kwhRrT1;
	}

	public Double getKwhRrPtctT1() {
		return kwhRrPtctT1;
	}

	public void setKwhRrPtctT1(Double kwhRrPtctT1) {
		this.kwhRrPtctT1 = kwhRrPtctT1;
	}

	public Double getKwhRrT2() {
		return kwhRrT2;
	}

	public void setKwhRrT2(Double kwhRrT2) {
		this.kwhRrT2 = kwhRrT2;
	}

	public Double getKwhRrPtctT2() {
		return kwhRrPtctT2;
	}

	public void setKwhRrPtctT2(Double kwhRrPtctT2) {
		this.kwhRrPtctT2 = kwhRrPtctT2;
	}

	public Double getKwhRrT3() {
		return kwhRrT3;
	}

	public void setKwhRrT3(Double kwhRrT3) {
		this.kwhRrT3 = kwhRrT3;
	}

	public Double getKwhRrPtctT3() {
		return kwhRrPtctT3;
	}

	public void setKwhRrPtctT3(Double kwhRrPtctT3) {
		this.kwhRrPtctT3 = kwhRrPtctT3;
	}

	public Double getKwhRrT4() {
		return kwhRrT4;
	}

	public void setKwhRrT4(Double kwhRrT4) {
		this.kwhRrT4 = kwhRrT4;
	}

	public Double getKwhRrPtctT4() {
		return kwhRrPtctT4;
	}

	public void setKwhRrPtctT4(Double kwhRrPtctT4) {
		this.kwhRrPtctT4 = kwhRrPtctT4;
	}

	/**
	 * No Ptct accessor exists for quadrant values.
	 */
	public Double getKwhQ1() {
		return kwhQ1;
	}

	public void setKwhQ1(Double kwhQ1) {
		this.kwhQ1 = kwhQ1;
	}

	public Double getKwhQ1T1() {
		return kwhQ1T1;
	}

	public void setKwhQ1T1(Double kwhQ1T1) {
		this.kwhQ1T1 = kwhQ1T1;
	}

	public Double getKwhQ1T2() {
		return kwhQ1T2;
	}

	public void setKwhQ1T2(Double kwhQ1T2) {
		this.kwhQ1T2 = kwhQ1T2;
	}

	public Double getKwhQ2() {
		return kwhQ2;
	}

	public void setKwhQ2(Double kwhQ2) {
		this.kwhQ2 = kwhQ2;
	}

	public Double getKwhQ2T1() {
		return kwhQ2T1;
	}

	public void setKwhQ2T1(Double kwhQ2T1) {
		this.kwhQ2T1 = kwhQ2T1;
	}

	public Double getKwhQ2T2() {
		return kwhQ2T2;
	}

	public void setKwhQ2T2(Double kwhQ2T2) {
		this.kwhQ2T2 = kwhQ2T2;
	}

	public Double getKwhQ3() {
		return kwhQ3;
	}

	public void setKwhQ3(Double kwhQ3) {
		this.kwhQ3 = kwhQ3;
	}

	public Double getKwhQ3T1() {
		return kwhQ3T1;
	}

	public void setKwhQ3T1(Double kwhQ3T1) {
		this.kwhQ3T1 = kwhQ3T1;
	}

	public Double getKwhQ3T2() {
		return kwhQ3T2;
	}

	public void setKwhQ3T2(Double kwhQ3T2) {
		this.kwhQ3T2 = kwhQ3T2;
	}

	public Double getKwhQ4() {
		return kwhQ4;
	}

	public void setKwhQ4(Double kwhQ4) {
		this.kwhQ4 = kwhQ4;
	}

	public Double getKwhQ4T1() {
		return kwhQ4T1;
	}

	public void setKwhQ4T1(Double kwhQ4T1) {
		this.kwhQ4T1 = kwhQ4T1;
	}

	public Double getKwhQ4T2() {
		return kwhQ4T2;
	}

	public void setKwhQ4T2(Double kwhQ4T2) {
		this.kwhQ4T2 = kwhQ4T2;
	}

	public String getAppRcvStatus() {
		return appRcvStatus;
	}

	public void setAppRcvStatus(String appRcvStatus) {
		this.appRcvStatus = appRcvStatus;
	}

	public String getAppReceiver() {
		return appReceiver;
	}

	public void setAppReceiver(String appReceiver) {
		this.appReceiver = appReceiver;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getCoperator() {
		return coperator;
	}

	public void setCoperator(String coperator) {
		this.coperator = coperator;
	}

	/**
	 * As with readTime, the stored Date is handed out uncopied.
	 */
	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	/**
	 * Returns the raw semicolon-separated text; callers split it themselves.
	 */
	public String getFieldDetail() {
		return fieldDetail;
	}

	public void setFieldDetail(String fieldDetail) {
		this.fieldDetail = fieldDetail;
	}

	/**
	 * Returns null until set, which by the field note means the main table.
	 */
	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
}
