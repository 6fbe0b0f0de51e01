package com.belbedor.obandapp;

final class OtaFindServiceTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaFindServiceTask(O2UpgradeFirmwareActivity o2upgradefirmwareactivity) {
        activity = o2upgradefirmwareactivity;
    }

    @Override
    public final void run() {
        activity.showProgressMessage(activity.getResources().getString(R.string.find_ota_service));
    }
}
