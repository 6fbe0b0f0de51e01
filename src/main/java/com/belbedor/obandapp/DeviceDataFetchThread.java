package com.belbedor.obandapp;

import com.belbedor.network.NetAccessException;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.protocol.service.SportApi;

final class DeviceDataFetchThread extends Thread {

    private final DeviceSyncActivity activity;

    DeviceDataFetchThread(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.deviceList != null && this.activity.deviceList.size() > 0) {
            SportApi api = new SportApi(this.activity.context);
            try {
                this.activity.syncResult = api.upload(this.activity.deviceList,
                        PrefsUtils.getString(this.activity.context, "currentaccount"));
                activity.uiHandler.sendEmptyMessage(0);
            } catch (NetAccessException e) {
                e.printStackTrace();
                activity.uiHandler.sendEmptyMessage(1);
            }
        } else {
            activity.uiHandler.sendEmptyMessage(0);
        }
    }

}
