package com.belbedor.bean;

import java.io.Serializable;

public class CaloriesDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String foodName;
	private String calorie;
	private String imageUrl;

	public String getFoodName() {
		return foodName;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
