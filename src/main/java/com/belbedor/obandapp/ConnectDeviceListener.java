/*
 * Click handler for the sync screen's confirm button, which starts binding and syncing the band
 * given at construction through DeviceSyncActivity.startSync.
 */
package com.belbedor.obandapp;

import android.view.View;

import com.belbedor.device.BelbedorDevice;

/** The T2 dialog's ok button: syncs without notification access. */
final class ConnectDeviceListener implements View.OnClickListener {

    private final DeviceSyncActivity activity;
    private final BelbedorDevice device;

    ConnectDeviceListener(DeviceSyncActivity activity, BelbedorDevice device) {
        this.activity = activity;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        DeviceSyncActivity.startSync(activity, device);
    }
}
