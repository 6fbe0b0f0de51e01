/*
 * Tries the connection again by passing the upgrade activity's lastDevice to connectDevice.
 */
package com.belbedor.obandapp;

final class OtaRetryTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaRetryTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.connectDevice(activity.lastDevice);
    }
}
