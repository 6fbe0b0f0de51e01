/*
 * Tells the user with a long toast that the firmware is already the newest version, then finishes
 * the upgrade activity.
 */
package com.belbedor.obandapp;

import com.belbedor.utils.ToastUtils;

final class OtaNewestVersionTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaNewestVersionTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtils.showLong(R.string.currentversionisnewesttxt);
        activity.finish();
    }
}
