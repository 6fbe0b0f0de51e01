/*
 * A reply whose result is one flat list of DietItem records.
 */
package com.belbedor.bean;

import java.util.List;

public class RspDietDetailEntity extends BaseResponse {

	private List<DietItem> result;

	public List<DietItem> getResult() {
		return result;
	}
}
