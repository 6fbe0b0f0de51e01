package com.belbedor.bean;

import java.util.List;

public class RspBindedDevice extends BaseResponse {

	private List<BindedDevice> result;

	public List<BindedDevice> getResult() {
		return result;
	}

	/** One row of user_device: a band bound to a user. */
	public static class BindedDevice {
		private String userId;
		private String deviceCode;

		public String getUserId() {
			return userId;
		}

		public String getDeviceCode() {
			return deviceCode;
		}
	}
}
