/*
 * A reply whose result is a list of CaloriesDetail foods, beside the code and message.
 */
package com.belbedor.bean;

import java.util.List;

public class RspCalorieDetailEntity extends BaseResponse {

	private List<CaloriesDetail> result;

	public List<CaloriesDetail> getResult() {
		return result;
	}
}
