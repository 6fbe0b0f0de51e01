/*
 * A reply whose result is a list of DietItem lists rather than one flat list.
 */
package com.belbedor.bean;

import java.util.List;

public class RspDietDetailSplitEntity extends BaseResponse {

	private List<List<DietItem>> result;

	public List<List<DietItem>> getResult() {
		return result;
	}
}
