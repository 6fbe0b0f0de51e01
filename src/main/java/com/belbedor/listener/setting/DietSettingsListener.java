/*
 * Single-method listener that receives a diet-settings response entity.
 */
package com.belbedor.listener.setting;

import com.belbedor.bean.RspDietSettingsEntity;

public interface DietSettingsListener {
    void onDietSettings(RspDietSettingsEntity response);
}
