/*
 * Loads an account's sport, sleep or diet settings from settingService. Each load stores its
 * listener and enqueues a GET built from the common parameters only. Answers arrive in
 * handleSuccess or handleError with the code they were queued under and go to the listener stored
 * for that code. A second load of the same kind made before the first answers replaces the
 * listener, so both answers reach the newer one.
 */
package com.belbedor.protocol.service;

import android.content.Context;

import com.belbedor.bean.RspDietSettingsEntity;
import com.belbedor.bean.RspSleepSettingsEntity;
import com.belbedor.bean.RspSportSettingsEntity;
import com.belbedor.listener.setting.DietSettingsListener;
import com.belbedor.listener.setting.SleepSettingsListener;
import com.belbedor.listener.setting.SportSettingsListener;
import com.belbedor.utils.JsonUtils;

/**
 * The settings stored for an account. Codes: 1 sport, 2 sleep, 3 diet.
 */
public final class SettingService extends BaseService {
    /**
     * Answers under code 1 go to this listener, which loadSportSettings sets.
     */
    private SportSettingsListener sportListener;
    /**
     * Answers under code 2 go to this listener, which loadSleepSettings sets.
     */
    private SleepSettingsListener sleepListener;
    /**
     * Answers under code 3 go to this listener, which loadDietSettings sets.
     */
    private DietSettingsListener dietListener;

    public SettingService(Context context) {
        super(context);
    }

    public final void loadSportSettings(String account, SportSettingsListener sportSettingsListener) {
        this.sportListener = sportSettingsListener;
        // Only account, source and the stored token are sent; no setting-specific fields are
        // added.
        enqueue(Requests.url("settingService", "getSportSettings", Requests.params(this.context, account)), 1);
    }

    public final void loadSleepSettings(String account, SleepSettingsListener sleepSettingsListener) {
        this.sleepListener = sleepSettingsListener;
        enqueue(Requests.url("settingService", "getSleepSettings", Requests.params(this.context, account)), 2);
    }

    public final void loadDietSettings(String account, DietSettingsListener dietSettingsListener) {
        this.dietListener = dietSettingsListener;
        enqueue(Requests.url("settingService", "getDietSettings", Requests.params(this.context, account)), 3);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        // A known code gets null to report the failure; any other code does nothing.
        switch (requestCode) {
            case 1:
                this.sportListener.onSportSettings(null);
                return;
            case 2:
                this.sleepListener.onSleepSettings(null);
                return;
            case 3:
                this.dietListener.onDietSettings(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        switch (requestCode) {
            case 1:
                // Dates are read with yyyy-MM-dd, and the parsed entity goes to the listener for
                // that code.
                this.sportListener.onSportSettings((RspSportSettingsEntity) JsonUtils.fromJson(response, RspSportSettingsEntity.class, "yyyy-MM-dd"));
                return;
            case 2:
                this.sleepListener.onSleepSettings((RspSleepSettingsEntity) JsonUtils.fromJson(response, RspSleepSettingsEntity.class, "yyyy-MM-dd"));
                return;
            case 3:
                this.dietListener.onDietSettings((RspDietSettingsEntity) JsonUtils.fromJson(response, RspDietSettingsEntity.class, "yyyy-MM-dd"));
                return;
            default:
                return;
        }
    }
}
