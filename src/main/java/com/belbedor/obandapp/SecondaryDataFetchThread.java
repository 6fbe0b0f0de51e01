package com.belbedor.obandapp;

import com.belbedor.network.NetAccessException;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.protocol.service.SettingsApi;

final class SecondaryDataFetchThread extends Thread {

    private final DeviceSyncActivity activity;

    SecondaryDataFetchThread(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.secondaryList != null && this.activity.secondaryList.size() > 0) {
            SettingsApi api = new SettingsApi(this.activity.context);
            try {
                this.activity.secondaryResult = api.upload(this.activity.secondaryList,
                        PrefsUtils.getString(this.activity.context, "currentaccount"));
                this.activity.uiHandler.sendEmptyMessage(2);
            } catch (NetAccessException e) {
                e.printStackTrace();
                this.activity.uiHandler.sendEmptyMessage(3);
            }
        } else {
            this.activity.uiHandler.sendEmptyMessage(2);
        }
    }

}
