/*
 * Holds one app version record as plain fields, each with a getter and a setter; the outer class
 * only wraps the nested AppVersion type and keeps no state of its own.
 */
package com.belbedor.bean;

public class RspGetAppVersion {

	/**
	 * Only the default constructor exists, so each field stays null, or 0 for the int fields,
	 * until a setter fills it; appType is the one exception.
	 */
	public static class AppVersion {

		private String ch;
	    private String appName;
	    private String id;
	    private String lastUpdateUser;
	    private String createTime;
	    private String lastupdatetime;
	    private String en;
	    private int createUser;
    
	    private int updateType;
	    private int version;
	    private String remark;
	    /**
	     * Starts as "android" rather than null, so getAppType returns that for a record whose type
	     * was never set.
	     */
	    private String appType="android";//app类型，android或者ios
		public String getAppName() {
			return appName;
		}
		public String getAppType() {
			return appType;
		}
		public String getCh() {
			return ch;
		}
		public String getCreateTime() {
			return createTime;
		}
		public int getCreateUser() {
			return createUser;
		}
		public String getEn() {
			return en;
		}
		public String getId() {
			return id;
		}
		public String getLastUpdateUser() {
			return lastUpdateUser;
		}
		public String getLastupdatetime() {
			return lastupdatetime;
		}
		public String getRemark() {
			return remark;
		}
		public int getUpdateType() {
			return updateType;
		}
		/**
		 * An unset version reads 0.
		 */
		public int getVersion() {
			return version;
		}
		public void setAppName(String appName) {
			this.appName = appName;
		}
		/**
		 * Takes any string, null included; no check limits it to android or ios.
		 */
		public void setAppType(String appType) {
			this.appType = appType;
		}
		public void setCh(String ch) {
			this.ch = ch;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public void setCreateUser(int createUser) {
			this.createUser = createUser;
		}
		public void setEn(String en) {
			this.en = en;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setLastUpdateUser(String lastUpdateUser) {
			this.lastUpdateUser = lastUpdateUser;
		}
		public void setLastupdatetime(String lastupdatetime) {
			this.lastupdatetime = lastupdatetime;
		}
		public void setRemark(String remark) {
			this.remark = remark;
		}
		public void setUpdateType(int updateType) {
			this.updateType = updateType;
		}
		public void setVersion(int version) {
			this.version = version;
		}
	}
}
