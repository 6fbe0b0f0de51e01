/*
 * Bluetooth LE scan callback for the firmware upgrade screen that looks for the device whose
 * address is stored in preferences under "current_device_ID". On a match it wraps the device with
 * createDevice, stores it on the activity and posts OtaDeviceFoundTask to the UI thread, which
 * stops the scan.
 */
package com.belbedor.obandapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.belbedor.context.AppLog;
import com.belbedor.utils.PrefsUtils;

final class OtaLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final O2UpgradeFirmwareActivity activity;

    OtaLeScanCallback(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi,
            byte[] scanRecord) {
        // Repeat hits for the device already held are dropped before preferences are read.
        if (activity.device != null
                && device.getAddress().equals(
                        activity.device.getAddress()))
            return;
        String savedDeviceId = PrefsUtils.getString(activity, "current_device_ID");
        // With no saved id the comparison is false, so nothing is stored or posted.
        if (device.getAddress().equals(savedDeviceId)) {
            activity.device = O2UpgradeFirmwareActivity
                    .createDevice(device, rssi, false);
            AppLog
                    .info(
                            "dev_log",
                            (new StringBuilder(":")).append(
                                    activity.device.getAddress()).toString());
            activity.runOnUiThread(new OtaDeviceFoundTask(this, savedDeviceId));
        }
    }
}
