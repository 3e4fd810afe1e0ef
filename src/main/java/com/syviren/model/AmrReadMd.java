/*
 * Holds one maximum-demand reading keyed by device code, reading time and a day-or-month type,
 * storing each demand value beside the Date it occurred. All values and times are wrapper types,
 * so an unread demand stays null. Unlike the freezing records, there is no calibrated twin and no
 * write-back bookkeeping, only an operator with creation and update stamps. Each accessor reads or
 * writes one field, and the Date accessors hand out the stored objects uncopied.
 */
package com.syviren.model;

import java.util.Date;

/**
 * 最大需量
 */
public class AmrReadMd {

	/**
	 * The key field here is deviceCode, while AmrFreezing keys by deviceId. The class defines no
	 * equals, so matching uses the three key fields by hand.
	 */
	private String deviceCode; // 主键：设备
	/**
	 * A full Date, unlike AmrFreezing's text period; the exact time is part of the key, so two
	 * reads a second apart are different rows.
	 */
	private Date dataTime; // 主键：抄表时间
	/**
	 * The only field telling a day reading from a month one, since dataTime looks the same either
	 * way.
	 */
	private String dateType; // 主键：1-月 2-日
	private String deviceNum;
	private String meterModel;
	/**
	 * Each demand value is followed by its Time field; md plus T1 to T3 make four such pairs, and
	 * a value may be set while its time stays null.
	 */
	private Double md; // 最大需量总
	private Date mdTime;
	private Double mdT1;
	private Date mdT1Time;
	private Double mdT2;
	private Date mdT2Time;
	private Double mdT3;
	private Date mdT3Time;
	/**
	 * Same four-pair layout as md: total and T1 to T3.
	 */
	private Double mdPa; // 正向有功总
	private Date mdPaTime;
	private Double mdPaT1;
	private Date mdPaT1Time;
	private Double mdPaT2;
	private Date mdPaT2Time;
	private Double mdPaT3;
	private Date mdPaT3Time;
	/**
	 * Only two numbered pairs and no unsuffixed total; the total under the same heading is mdPac
	 * below.
	 */
	private Double mdAcT1; // 正向无功
	private Date mdAcT1Time;
	private Double mdAcT2;
	private Date mdAcT2Time;
	/**
	 * Back to four pairs: total and T1 to T3.
	 */
	private Double mdPac; // 正向无功总
	private Date mdPacTime;
	private Double mdPacT1;
	private Date mdPacT1Time;
	private Double mdPacT2;
	private Date mdPacT2Time;
	private Double mdPacT3;
	private Date mdPacT3Time;
	/**
	 * operator, cdate and udate are set by whoever builds or updates the record; nothing here
	 * stamps them.
	 */
	private String operator;
	private Date cdate;
	private Date udate;

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public Date getDataTime() {
		return dataTime;
	}

	public void setDataTime(Date dataTime) {
		this.dataTime = dataTime;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(String deviceNum) {
		this.deviceNum = deviceNum;
	}

	public String getMeterModel() {
		return meterModel;
	}

	public void setMeterModel(String meterModel) {
		this.meterModel = meterModel;
	}

	/**
	 * Null when no demand was read; unboxing to double then throws.
	 */
	public Double getMd() {
		return md;
	}

	public void setMd(Double md) {
		this.md = md;
	}

	/**
	 * Returns the stored Date itself, so edits to it change this record.
	 */
	public Date getMdTime() {
		return mdTime;
	}

	public void setMdTime(Date mdTime) {
		this.mdTime = mdTime;
	}

	public Double getMdT1() {
		return mdT1;
	}

	public void setMdT1(Double mdT1) {
		this.mdT1 = mdT1;
	}

	public Date getMdT1Time() {
		return mdT1Time;
	}

	public void setMdT1Time(Date mdT1Time) {
		this.mdT1Time = mdT1Time;
	}

	public Double getMdT2() {
		return mdT2;
	}

	public void setMdT2(Double mdT2) {
		this.mdT2 = mdT2;
	}

	public Date getMdT2Time() {
		return mdT2Time;
	}

	public void setMdT2Time(Date mdT2Time) {
		this.mdT2Time = mdT2Time;
	}

	public Double getMdT3() {
		return mdT3;
	}

	public void setMdT3(Double mdT3) {
		this.mdT3 = mdT3;
	}

	public Date getMdT3Time() {
		return mdT3Time;
	}

	public void setMdT3Time(Date mdT3Time) {
		this.mdT3Time = mdT3Time;
	}

	public Double getMdPa() {
		return mdPa;
	}

	public void setMdPa(Double mdPa) {
		this.mdPa = mdPa;
	}

	public Date getMdPaTime() {
		return mdPaTime;
	}

	public void setMdPaTime(Date mdPaTime) {
		this.mdPaTime = mdPaTime;
	}

	public Double getMdPaT1() {
		return mdPaT1;
	}

	public void setMdPaT1(Double mdPaT1) {
		this.mdPaT1 = mdPaT1;
	}

	public Date getMdPaT1Time() {
		return mdPaT1Time;
	}

	public void setMdPaT1Time(Date mdPaT1Time) {
		this.mdPaT1Time = mdPaT1Time;
	}

	public Double getMdPaT2() {
		return mdPaT2;
	}

	public void setMdPaT2(Double mdPaT2) {
		this.mdPaT2 = mdPaT2;
	}

	public Date getMdPaT2Time() {
		return mdPaT2Time;
	}

	public void setMdPaT2Time(Date mdPaT2Time) {
		this.mdPaT2Time = mdPaT2Time;
	}

	public Double getMdPaT3() {
		return mdPaT3;
	}

	public void setMdPaT3(Double mdPaT3) {
		this.mdPaT3 = mdPaT3;
	}

	public Date getMdPaT3Time() {
		return mdPaT3Time;
	}

	public void setMdPaT3Time(Date mdPaT3Time) {
		this.mdPaT3Time = mdPaT3Time;
	}

	public Double getMdAcT1() {
		return mdAcT1;
	}

	public void setMdAcT1(Double mdAcT1) {
		this.mdAcT1 = mdAcT1;
	}

	public Date getMdAcT1Time() {
		return mdAcT1Time;
	}

	public void setMdAcT1Time(Date mdAcT1Time) {
		this.mdAcT1Time = mdAcT1Time;
	}

	public Double getMdAcT2() {
		return mdAcT2;
	}

	public void setMdAcT2(Double mdAcT2) {
		this.mdAcT2 = mdAcT2;
	}

	public Date getMdAcT2Time() {
		return mdAcT2Time;
	}

	public void setMdAcT2Time(Date mdAcT2Time) {
		this.mdAcT2Time = mdAcT2Time;
	}

	public Double getMdPac() {
		return mdPac;
	}

	public void setMdPac(Double mdPac) {
		this.mdPac = mdPac;
	}

	public Date getMdPacTime() {
		return mdPacTime;
	}

	public void setMdPacTime(Date mdPacTime) {
		this.mdPacTime = mdPacTime;
	}

	public Double getMdPacT1() {
		return mdPacT1;
	}

	public void setMdPacT1(Double mdPacT1) {
		this.mdPacT1 = mdPacT1;
	}

	public Date getMdPacT1Time() {
		return mdPacT1Time;
	}

	public void setMdPacT1Time(Date mdPacT1Time) {
		this.mdPacT1Time = mdPacT1Time;
	}

	public Double getMdPacT2() {
		return mdPacT2;
	}

	public void setMdPacT2(Double mdPacT2) {
		this.mdPacT2 = mdPacT2;
	}

	public Date getMdPacT2Time() {
		return mdPacT2Time;
	}

	public void setMdPacT2Time(Date mdPacT2Time) {
		this.mdPacT2Time = mdPacT2Time;
	}

	public Double getMdPacT3() {
		return mdPacT3;
	}

	public void setMdPacT3(Double mdPacT3) {
		this.mdPacT3 = mdPacT3;
	}

	public Date getMdPacT3Time() {
		return mdPacT3Time;
	}

	public void setMdPacT3Time(Date mdPacT3Time) {
		this.mdPacT3Time = mdPacT3Time;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Date getCdate() {
		return cdate;
	}

	public void setCdate(Date cdate) {
		this.cdate = cdate;
	}

	/**
	 * Stays null until someone sets it, even after cdate is set.
	 */
	public Date getUdate() {
		return udate;
	}

	public void setUdate(Date udate) {
		this.udate = udate;
	}
}
