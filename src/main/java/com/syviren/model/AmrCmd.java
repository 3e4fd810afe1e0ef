/*
 * A one-field bean; the data item stays an uninterpreted string.
 */
package com.syviren.model;

/**
 * 命令执行器执行过的指令
 */
public class AmrCmd {

	private String cmd; // 数据项

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
}
