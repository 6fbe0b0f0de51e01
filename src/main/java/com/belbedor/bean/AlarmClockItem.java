/*
 * One alarm of a user: hour and minute, an int open flag, repeat text, and creation and update
 * times, with plain accessors and no checks on any value.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class AlarmClockItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized alarms readable after compatible field changes;
	 * without it, Java derives one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	/**
	 * hour and min are stored as given, so setHour(25) is not rejected.
	 */
	private int hour;
	private int min;
	/**
	 * isOpen is an int rather than a boolean; the meaning of each value is left to callers.
	 */
	private int isOpen;
	private String repeat;
	private Date createTime;
	private Date lastUpdateTime;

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

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(Date lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
}
