/*
 * Serializable record of one sleep sample: a minute position, a sleep status code, a flag, and the
 * calendar day it belongs to. Natural ordering compares only the minute, so sorting a list of
 * these puts samples in ascending minute order and ignores the date.
 */
package com.belbedor.bean;

import java.io.Serializable;

public class BleSleepItem implements Serializable,Comparable<BleSleepItem>{
	 
	private static final long serialVersionUID = 1L;
    
    /**
     * Boxed so it can be null, but compareTo unboxes it, so sorting needs a non-null minute on
     * every item.
     */
    private Integer minute;//位置
    private int status; //1,浅睡眠，2，深睡眠

	private boolean isSetSleepFlag;
    private int year;
    private int month;
    private int day;
    
    
    
    public BleSleepItem(Integer minute, int status,boolean isSetSleepFlag,int year,int month,int day) {
		this.minute = minute;
		this.status = status;
		this.isSetSleepFlag = isSetSleepFlag;
		this.year = year;
		this.month = month;
		this.day = day;
	}
	/**
	 * Returns 0 for a null argument; otherwise compares minutes, e.g. minute 5 against 12 gives a
	 * negative value, and an item with a null minute throws NullPointerException.
	 */
	@Override
	public int compareTo(BleSleepItem another) {
		return another != null ? minute.compareTo(another.getMinute()) : 0;
	}
	
	public int getDay() {
		return day;
	}

	public Integer getMinute() {
		return minute;
	}
	
	public int getMonth() {
		return month;
	}
	public int getStatus() {
		return status;
	}
	
	public int getYear() {
		return year;
	}
	public boolean isSetSleepFlag() {
		return isSetSleepFlag;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public void setMinute(Integer minute) {
		this.minute = minute;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public void setSetSleepFlag(boolean isSetSleepFlag) {
		this.isSetSleepFlag = isSetSleepFlag;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setYear(int year) {
		this.year = year;
	}
	
}
