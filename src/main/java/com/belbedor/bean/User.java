/*
 * A signed-in user's profile and token, all as text; BaseActivity loads it through
 * FriendInfoDao.findById when a current user id is stored.
 */
package com.belbedor.bean;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Unlike FriendInfo, the name field here is userName, and there is no separate userId.
	 */
	private String userName;
	private String mobile;
	private String email;
	private String ageRange;
	/**
	 * weight, height and stepDistance are Strings, so a reader must parse them and handle empty
	 * text.
	 */
	private String weight;
	private String height;
	private String sex;
	/**
	 * The token is held in a Serializable object, so it travels with any serialized copy of the
	 * user.
	 */
	private String token;
	private String stepDistance;
	private String logo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getStepDistance() {
		return stepDistance;
	}

	public void setStepDistance(String stepDistance) {
		this.stepDistance = stepDistance;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
