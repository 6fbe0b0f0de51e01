/*
 * One food's name, calorie value as text and image URL. imageUrl has only a getter, so it is null
 * unless a reflection-based parser fills it.
 */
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

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
