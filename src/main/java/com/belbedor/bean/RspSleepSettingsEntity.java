/*
 * A reply whose result is a list of SleepSetting records, beside the code and message.
 */
package com.belbedor.bean;

import java.util.List;

public class RspSleepSettingsEntity extends BaseResponse {

	private List<SleepSetting> result;

	public List<SleepSetting> getResult() {
		return result;
	}
}
