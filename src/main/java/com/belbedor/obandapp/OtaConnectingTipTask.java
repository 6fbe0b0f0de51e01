package com.belbedor.obandapp;

final class OtaConnectingTipTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaConnectingTipTask(O2UpgradeFirmwareActivity o2upgradefirmwareactivity) {
        activity = o2upgradefirmwareactivity;
    }

    @Override
    public final void run() {
        activity.showProgress(R.string.connectingtoupgradeequipment);
    }
}
