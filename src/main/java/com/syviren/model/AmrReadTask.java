/*
 * Holds one collection task as a plain mutable bean: its id, whether it is a refill or a timed
 * read, how many commands went out and to how many devices, and the success and failure tallies.
 * Every setter only assigns, so nothing here keeps the tallies consistent with the counts, and
 * unset fields stay null.
 */
package com.syviren.model;

import java.util.Date;

/**
 * 采集任务
 */
public class AmrReadTask {

	private String id;
	private Integer taskType; // 1-补抄 2-定时
	private Integer opCmds; // 下发指令数
	private Integer dCount; // 设备数
	private Integer succCount; // 统计：成功数
	private Integer failCount; // 统计：失败数
	private Date udate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getTaskType() {
		return taskType;
	}

	public void setTaskType(Integer taskType) {
		this.taskType = taskType;
	}

	public Integer getOpCmds() {
		return opCmds;
	}

	public void setOpCmds(Integer opCmds) {
		this.opCmds = opCmds;
	}

	/**
	 * Because the d is lower case, JavaBeans rules still read the property name as dCount.
	 */
	public Integer getdCount() {
		return dCount;
	}

	public void setdCount(Integer dCount) {
		this.dCount = dCount;
	}

	public Integer getSuccCount() {
		return succCount;
	}

	public void setSuccCount(Integer succCount) {
		this.succCount = succCount;
	}

	public Integer getFailCount() {
		return failCount;
	}

	public void setFailCount(Integer failCount) {
		this.failCount = failCount;
	}

	public Date getUdate() {
		return udate;
	}

	public void setUdate(Date udate) {
		this.udate = udate;
	}
}
