package com.belbedor.obandapp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.belbedor.context.AppLog;
import com.belbedor.utils.PrefsUtils;

final class OtaLeScanCallback implements BluetoothAdapter.LeScanCallback {
    final O2UpgradeFirmwareActivity activity;

    OtaLeScanCallback(O2UpgradeFirmwareActivity o2upgradefirmwareactivity) {
        activity = o2upgradefirmwareactivity;
    }

    @Override
    public final void onLeScan(BluetoothDevice bluetoothdevice, int i,
            byte abyte0[]) {
        if (activity.device != null
                && bluetoothdevice.getAddress().equals(
                        activity.device.getAddress()))
            return;
        String s = PrefsUtils.getString(activity, "current_device_ID");
        if (bluetoothdevice.getAddress().equals(s)) {
            activity.device = O2UpgradeFirmwareActivity
                    .createDevice(bluetoothdevice, i, false);
            AppLog
                    .info(
                            "dev_log",
                            (new StringBuilder(":")).append(
                                    activity.device.getAddress()).toString());
            activity.runOnUiThread(new OtaDeviceFoundTask(this, s));
        }
    }
}
