/*
 * A reply whose result wraps a page of FriendInfo records in a PageModel.
 */
package com.belbedor.bean;

public class FriendInfoData extends BaseResponse {

	private PageModel<FriendInfo> result;

	public PageModel<FriendInfo> getResult() {
		return result;
	}
}
