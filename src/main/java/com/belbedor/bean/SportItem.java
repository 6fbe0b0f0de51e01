/*
 * One step record of a user for a date and hour: a step count, a calorie value as text and an
 * upload flag.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class SportItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private Date itemDate;
	private int hour;
	private int stepCount;
	/**
	 * calorie is a String while stepCount is an int, so totals across items need parsing.
	 */
	private String calorie;
	/**
	 * The field is isUpload, but the accessors are isUpload() and setUpload(), so bean tools name
	 * the property "upload".
	 */
	private boolean isUpload;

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

	public Date getItemDate() {
		return itemDate;
	}

	public void setItemDate(Date itemDate) {
		this.itemDate = itemDate;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
}
