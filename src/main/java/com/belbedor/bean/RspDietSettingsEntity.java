/*
 * A reply whose result is a list of DietSetting records, beside the code and message.
 */
package com.belbedor.bean;

import java.util.List;

public class RspDietSettingsEntity extends BaseResponse {

	private List<DietSetting> result;

	public List<DietSetting> getResult() {
		return result;
	}
}
