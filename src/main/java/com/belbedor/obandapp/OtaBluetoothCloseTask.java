/*
 * Ends the firmware upgrade screen after releasing its resources: it shows a long tip about
 * closing Bluetooth, turns the adapter off and finishes the activity.
 */
package com.belbedor.obandapp;

import com.belbedor.utils.ToastUtils;

final class OtaBluetoothCloseTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaBluetoothCloseTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.releaseResources();
        ToastUtils.showLong(R.string.tips_close_bluetooth);
        activity.bluetoothAdapter.disable();
        activity.finish();
    }
}
