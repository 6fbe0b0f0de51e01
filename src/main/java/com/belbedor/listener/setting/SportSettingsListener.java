/*
 * Single-method listener that receives a sport-settings response entity.
 */
package com.belbedor.listener.setting;

import com.belbedor.bean.RspSportSettingsEntity;

public interface SportSettingsListener {
    void onSportSettings(RspSportSettingsEntity response);
}
