/*
 * One friend or account record: ids, an fgroup value, name, contact details, body data, a logo and
 * step totals. All of these are stored as text, with plain accessors and no checks.
 */
package com.belbedor.bean;

import java.io.Serializable;

public class FriendInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id and userId are separate fields, and nothing here ties one to the other.
	 */
	private String id;
	private String fgroup;
	private String name;
	private String email;
	/**
	 * FriendsListAdapter shows mobile when it is non-empty and shows email otherwise.
	 */
	private String mobile;
	private String sex;
	/**
	 * Weight and height are Strings, so arithmetic needs parsing, and the reader must handle a
	 * blank or non-numeric value.
	 */
	private String weight;
	private String height;
	private String ageRange;
	private String logo;
	private String userId;
	/**
	 * Step counts and the max-step date are text as well, so comparing them as strings puts "900"
	 * after "1000".
	 */
	private String totalStep;
	private String maxStep;
	private String maxStepDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFgroup() {
		return fgroup;
	}

	public void setFgroup(String fgroup) {
		this.fgroup = fgroup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public String getAgeRange() {
		return ageRange;
	}

	public void setAgeRange(String ageRange) {
		this.ageRange = ageRange;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTotalStep() {
		return totalStep;
	}

	public void setTotalStep(String totalStep) {
		this.totalStep = totalStep;
	}

	public String getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(String maxStep) {
		this.maxStep = maxStep;
	}

	public String getMaxStepDate() {
		return maxStepDate;
	}

	public void setMaxStepDate(String maxStepDate) {
		this.maxStepDate = maxStepDate;
	}
}
