/*
 * A user's movement reminder: a start and end time of day as separate hour and minute ints, an int
 * open flag, an int spacing and repeat text.
 */
package com.belbedor.bean;

import java.io.Serializable;

public class SportRemindItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	/**
	 * No field is range-checked, and nothing checks that the end comes after the start, so 22:00
	 * to 06:00 is stored as given.
	 */
	private int startHour;
	private int startMin;
	private int endHour;
	private int endMin;
	/**
	 * isOpen is an int flag, not a boolean; the meaning of each value is left to callers.
	 */
	private int isOpen;
	private int spacing;
	private String repeat;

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

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMin() {
		return startMin;
	}

	public void setStartMin(int startMin) {
		this.startMin = startMin;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMin() {
		return endMin;
	}

	public void setEndMin(int endMin) {
		this.endMin = endMin;
	}

	public int getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}

	public int getSpacing() {
		return spacing;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}
}
