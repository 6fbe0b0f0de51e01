/*
 * Uploads the activity's sport items for the current account off the main thread and stores the
 * answer in sportUploadResult. It then signals uiHandler with 0 on success or when there was
 * nothing to send, and with 1 on NetAccessException.
 */
package com.belbedor.obandapp;

import com.belbedor.network.NetAccessException;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.protocol.service.SportApi;

final class SportUploadThread extends Thread {

    private final DeviceSyncActivity activity;

    SportUploadThread(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A null or empty list skips the request but still sends 0, as after an upload.
        if (this.activity.sportItems != null && this.activity.sportItems.size() > 0) {
            SportApi api = new SportApi(this.activity.context);
            try {
                // sportUploadResult is assigned before message 0 goes out, so the handler sees the
                // answer.
                this.activity.sportUploadResult = api.upload(this.activity.sportItems,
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
