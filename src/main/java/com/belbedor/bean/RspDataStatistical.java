/*
 * A reply whose result is a list of DataStatistical days, beside the code and message.
 */
package com.belbedor.bean;

import java.util.List;

public class RspDataStatistical extends BaseResponse {

	private List<DataStatistical> result;

	public List<DataStatistical> getResult() {
		return result;
	}
}
