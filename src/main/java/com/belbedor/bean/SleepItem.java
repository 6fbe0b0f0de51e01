/*
 * Serializable bean for one stored sleep interval: ids, timestamps, the day, start and end minute
 * values, a sleep value and an upload flag. It has only getters and setters, with no constructor
 * or checks.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class SleepItem implements Serializable{

	private static final long serialVersionUID = 1L;
    
    /**
     * Both ids stay null until their setters are called.
     */
    private String id;
    private String userId;
   
    /**
     * Setters store and getters return the same Date objects, so changing a returned Date changes
     * this item.
     */
    private Date lastUpdatedTime;
    private Date createTime;
    private Date itemDate;
    /**
     * Both default to 0, and nothing keeps startMinutes at or below endMinutes.
     */
    private int startMinutes;
    private int endMinutes;
    private int sleepValue; //1,浅睡眠，2，深睡眠
    /**
     * False on a new item until setUpload(true) is called.
     */
    private boolean isUpload;

    
	public Date getCreateTime() {
		return createTime;
	}
	public int getEndMinutes() {
		return endMinutes;
	}
	public String getId() {
		return id;
	}
	public Date getItemDate() {
		return itemDate;
	}
	public Date getLastUpdatedTime() {
		return lastUpdatedTime;
	}
	
	
	/**
	 * 1,浅睡眠，2，深睡眠
	 * @return
	 */
	public int getSleepValue() {
		return sleepValue;
	}
	public int getStartMinutes() {
		return startMinutes;
	}
	public String getUserId() {
		return userId;
	}
	/**
	 * 是否已上传
	 * @return
	 */
	public boolean isUpload() {
		return isUpload;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setEndMinutes(int endMinutes) {
		this.endMinutes = endMinutes;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setItemDate(Date itemDate) {
		this.itemDate = itemDate;
	}
	public void setLastUpdatedTime(Date lastUpdatedTime) {
		this.lastUpdatedTime = lastUpdatedTime;
	}
	
	public void setSleepValue(int sleepValue) {
		this.sleepValue = sleepValue;
	}
	public void setStartMinutes(int startMinutes) {
		this.startMinutes = startMinutes;
	}
	public void setUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
