/*
 * A reply whose result is a list of SportItem lists rather than one flat list.
 */
package com.belbedor.bean;

import java.util.List;

public class RspSportsDetailSplitEntity extends BaseResponse {

	private List<List<SportItem>> result;

	public List<List<SportItem>> getResult() {
		return result;
	}
}
