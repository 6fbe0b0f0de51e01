/*
 * One-method callback that delivers an RspDataStatistical response to its implementer.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspDataStatistical;

public interface DataStatisticsCallback {
    void onResult(RspDataStatistical response);
}
