/*
 * One diet setting of a user as a type and value pair, both text, with the time it was set up and
 * the time the record was created.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class DietSetting implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	/**
	 * value is kept as text whatever the type, so a reader must parse it according to type.
	 */
	private String value;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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
