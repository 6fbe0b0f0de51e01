/*
 * One diet record of a user for a date and hour, with a calories count and an upload flag.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class DietItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private Date itemDate;
	private int hour;
	/**
	 * Unlike SportItem's calorie text, caloriesCount is an int.
	 */
	private int caloriesCount;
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

	public int getCaloriesCount() {
		return caloriesCount;
	}

	public void setCaloriesCount(int caloriesCount) {
		this.caloriesCount = caloriesCount;
	}

	public boolean isUpload() {
		return isUpload;
	}

	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
}
