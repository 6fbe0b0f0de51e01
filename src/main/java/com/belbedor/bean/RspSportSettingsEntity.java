/*
 * A reply whose result is a list of SportSetting records, beside the code and message.
 */
package com.belbedor.bean;

import java.util.List;

public class RspSportSettingsEntity extends BaseResponse {

	private List<SportSetting> result;

	public List<SportSetting> getResult() {
		return result;
	}
}
