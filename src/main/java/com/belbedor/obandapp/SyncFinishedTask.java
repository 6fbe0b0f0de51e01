/*
 * Runs the end-of-sync steps on a DeviceSyncActivity in a fixed order. It shows a toast, posts a
 * SyncEvent of type 1 on the default EventBus for subscribers, and writes a log line. It then
 * dismisses the progress dialog and refreshes the device list. Last, it unregisters the activity's
 * listeners and finishes it.
 */
package com.belbedor.obandapp;

import com.belbedor.context.AppLog;
import com.belbedor.event.SyncEvent;
import com.belbedor.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class SyncFinishedTask implements Runnable {

    private final DeviceSyncActivity activity;

    SyncFinishedTask(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtils.showToast(R.string.sydatatoservertxt);
        SyncEvent syncEvent = new SyncEvent();
        syncEvent.setType(1);
        EventBus.getDefault().post(syncEvent);
        AppLog.log("app_log", "sync finished in devicesyncactivity>>>>>>");
        activity.dismissProgressDialog();
        activity.refreshDeviceList();
        this.activity.unregisterListeners();
        this.activity.finish();
    }

}
