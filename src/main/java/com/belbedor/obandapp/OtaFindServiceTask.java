/*
 * Sets the upgrade screen's progress text to the find_ota_service string, read from the activity's
 * resources at run time.
 */
package com.belbedor.obandapp;

final class OtaFindServiceTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaFindServiceTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showProgressMessage(activity.getResources().getString(R.string.find_ota_service));
    }
}
