/*
 * Carries a reply's code and message; BaseActivity.isResponseError treats any code other than "ok"
 * as a failure.
 */
package com.belbedor.bean;

public class BaseResponse {

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
