/*
 * A reply whose result is a flat list of SportItem records.
 */
package com.belbedor.bean;

import java.util.List;

public class RspGetSportsByDateEntity extends BaseResponse {

	private List<SportItem> result;

	public List<SportItem> getResult() {
		return result;
	}
}
