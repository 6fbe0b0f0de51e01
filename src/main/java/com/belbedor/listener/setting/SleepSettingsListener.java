/*
 * Single-method listener that receives a sleep-settings response entity.
 */
package com.belbedor.listener.setting;

import com.belbedor.bean.RspSleepSettingsEntity;

public interface SleepSettingsListener {
    void onSleepSettings(RspSleepSettingsEntity response);
}
