/*
 * Single-method listener that receives a split diet-detail response entity.
 */
package com.belbedor.listener.detail;

import com.belbedor.bean.RspDietDetailSplitEntity;

public interface DietDetailListener {
    void onDietDetail(RspDietDetailSplitEntity response);
}
