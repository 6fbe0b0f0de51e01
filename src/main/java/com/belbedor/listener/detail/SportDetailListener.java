/*
 * Single-method listener that receives a split sports-detail response entity.
 */
package com.belbedor.listener.detail;

import com.belbedor.bean.RspSportsDetailSplitEntity;

public interface SportDetailListener {
    void onSportDetail(RspSportsDetailSplitEntity response);
}
