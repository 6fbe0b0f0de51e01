/*
 * A reply whose result is a list of SleepItem lists rather than one flat list.
 */
package com.belbedor.bean;

import java.util.List;

public class RspSleepDetailSplitEntity extends BaseResponse {

	private List<List<SleepItem>> result;

	public List<List<SleepItem>> getResult() {
		return result;
	}
}
