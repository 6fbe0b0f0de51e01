/*
 * A user's sleep setting: start and end as ints, an int open flag, type text, and setup and
 * creation dates.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class SleepSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	/**
	 * startTime and endTime are plain ints with no unit or range fixed here, so every reader must
	 * agree on the encoding.
	 */
	private int startTime;
	private int endTime;
	/**
	 * Like the other isOpen fields, this is an int flag rather than a boolean.
	 */
	private int isOpen;
	private String type;
	private Date setupTime;
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getSetupTime() {
		return setupTime;
	}

	public void setSetupTime(Date setupTime) {
		this.setupTime = setupTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
