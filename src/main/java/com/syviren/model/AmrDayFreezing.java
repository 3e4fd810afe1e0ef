/*
 * Adds to the shared freezing fields a second time and calibrated value, kept apart from the
 * inherited readTime and ptctValueFreezing; AmrMonthFreezing adds nothing.
 */
package com.syviren.model;

import java.util.Date;

/**
 * 日冻结
 */
public class AmrDayFreezing extends AmrFreezing {

	private Date readTimeEx; // 非整点的抄表时间
	private Double ptctValueFreezingEx; // 非整点抄读的校准数

	public Date getReadTimeEx() {
		return readTimeEx;
	}

	public void setReadTimeEx(Date readTimeEx) {
		this.readTimeEx = readTimeEx;
	}

	public Double getPtctValueFreezingEx() {
		return ptctValueFreezingEx;
	}

	public void setPtctValueFreezingEx(Double ptctValueFreezingEx) {
		this.ptctValueFreezingEx = ptctValueFreezingEx;
	}
}
