/*
 * Single-method listener that receives a split sleep-detail response entity.
 */
package com.belbedor.listener.detail;

import com.belbedor.bean.RspSleepDetailSplitEntity;

public interface SleepDetailListener {
    void onSleepDetail(RspSleepDetailSplitEntity response);
}
