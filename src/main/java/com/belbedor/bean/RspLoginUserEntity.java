/*
 * A reply whose result is a single User, beside the code and message.
 */
package com.belbedor.bean;

public class RspLoginUserEntity extends BaseResponse {

	private User result;

	public User getResult() {
		return result;
	}
}
