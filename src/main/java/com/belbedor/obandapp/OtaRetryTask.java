package com.belbedor.obandapp;

final class OtaRetryTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaRetryTask(O2UpgradeFirmwareActivity o2upgradefirmwareactivity) {
        activity = o2upgradefirmwareactivity;
    }

    @Override
    public final void run() {
        activity.connectDevice(activity.lastDevice);
    }
}
