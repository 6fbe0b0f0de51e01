/*
 * Reports a failed Bluetooth connection on the upgrade screen with a long toast, clears the
 * progress indicator and finishes the activity.
 */
package com.belbedor.obandapp;

import com.belbedor.utils.ToastUtils;

final class OtaConnectFailedTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaConnectFailedTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtils.showLong(R.string.bluetoothconnectfailuretxt);
        activity.dismissProgress();
        activity.finish();
    }
}
