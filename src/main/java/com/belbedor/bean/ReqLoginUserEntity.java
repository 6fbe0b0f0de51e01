/*
 * Account, password and source for a login request, fixed by the constructor because there are no
 * setters.
 */
package com.belbedor.bean;

public class ReqLoginUserEntity {

	private String account;
	private String password;
	private String source;

	public ReqLoginUserEntity(String account, String password, String source) {
		this.account = account;
		this.password = password;
		this.source = source;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public String getSource() {
		return source;
	}
}
