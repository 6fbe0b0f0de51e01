/*
 * Nickname, int sex code and head image URL; it does not extend BaseResponse, so it has no code or
 * message.
 */
package com.belbedor.bean;

public class RspWXBaseInfoEntity {

	private String nickname;
	private int sex;
	private String headimgurl;

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}
}
