/*
 * A reply whose result is a single String, beside the code and message.
 */
package com.belbedor.bean;

public class RspStringEntity extends BaseResponse {

	private String result;

	public String getResult() {
		return result;
	}
}
