/*
 * Message loop for the firmware upgrade screen. Message 0 reconnects to the held device when a
 * reconnect is pending. Messages 1, 2 and 3 show a dialog, with the activity as its listener, for
 * newest version, no bound device and unsupported device. Messages 4, 5 and 6 cycle Bluetooth and
 * end by sending 0.
 */
package com.belbedor.obandapp;

import android.os.Handler;
import android.os.Message;

import com.belbedor.context.AppLog;
import com.belbedor.utils.ImageChooserDialog;

final class OtaUpgradeHandler extends Handler {
    final O2UpgradeFirmwareActivity activity;

    OtaUpgradeHandler(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            // A 0 without the pending flag does nothing, so only one scheduled reconnect acts.
            if (activity.reconnectPending) {
                if (activity.device != null && !activity.connected)
                    activity.connectDevice(activity.device.getDevice());
                // The flag is cleared whether or not connectDevice ran, so a later 0 will not
                // reconnect again.
                activity.reconnectPending = false;
            }
            break;

        case 1:
            ImageChooserDialog.showDialog(activity.context, activity, R.string.currentversionisnewesttxt, 1);
            break;

        case 2:
            ImageChooserDialog.showDialog(activity.context, activity, R.string.havenotbinddevicetxt, 1);
            break;

        case 3:
            ImageChooserDialog.showDialog(activity.context, activity, R.string.thisdevicenotsupportotatxt, 1);
            break;

        // Trace: 4 at 0 s turns the adapter off, 5 at 5 s turns it on once it reads as off, 6
        // polls each second until it reads as on, then 0 follows one second later.
        case 4:
            if (activity.bluetoothAdapter != null) {
                activity.bluetoothAdapter.disable();
                activity.handler.sendEmptyMessageDelayed(5,
                        5000L);
                AppLog.debug("dev_log", (new StringBuilder(
                        "4444444444>>>>>>>>>")).toString());
            }
            break;

        case 5:
            if (activity.bluetoothAdapter != null
                    && !activity.bluetoothAdapter.isEnabled()) {
                activity.bluetoothAdapter.enable();
                activity.handler.sendEmptyMessage(6);
                AppLog.debug("dev_log", (new StringBuilder(
                        " check check ok ok>>>>>>>>>")).toString());
            } else {
                AppLog.debug("dev_log", (new StringBuilder(
                        "5555555555555 check>>>>>>>>>")).toString());
                activity.handler.sendEmptyMessageDelayed(5,
                        1000L);
            }
            break;

        case 6:
            if (activity.bluetoothAdapter != null
                    && activity.bluetoothAdapter.isEnabled()) {
                activity.handler.sendEmptyMessageDelayed(0,
                        1000L);
                AppLog.debug("dev_log", (new StringBuilder(
                        "66666666666>>>>>>>>>")).toString());
            } else {
                activity.handler.sendEmptyMessageDelayed(6,
                        1000L);
            }
            break;
        }
    }
}
