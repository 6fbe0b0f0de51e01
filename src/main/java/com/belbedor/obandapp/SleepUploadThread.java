/*
 * Uploads the activity's sleep items for the current account off the main thread and stores the
 * answer in sleepUploadResult. It then signals uiHandler with 2 when the upload finished or there
 * was nothing to send, and with 3 on NetAccessException.
 */
package com.belbedor.obandapp;

import com.belbedor.network.NetAccessException;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.protocol.service.SleepApi;

final class SleepUploadThread extends Thread {

    private final DeviceSyncActivity activity;

    SleepUploadThread(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null or empty list still sends 2, so the handler sees the same message as after an
        // upload.
        if (this.activity.sleepItems != null && this.activity.sleepItems.size() > 0) {
            SleepApi api = new SleepApi(this.activity.context);
            try {
                // sleepUploadResult is set before message 2 is sent, so the handler can read it.
                this.activity.sleepUploadResult = api.upload(this.activity.sleepItems,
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
