/*
 * Shows the upgrade screen's progress indicator with the message about connecting to the device
 * being upgraded.
 */
package com.belbedor.obandapp;

final class OtaConnectingTipTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaConnectingTipTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showProgress(R.string.connectingtoupgradeequipment);
    }
}
