/*
 * Releases the OTA manager and, when a device is known but not connected, flags a pending
 * reconnect and posts message 0 two seconds later. OtaUpgradeHandler's case 0 reconnects only
 * while that flag is set.
 */
package com.belbedor.obandapp;

final class OtaReconnectTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaReconnectTask(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.otaManager.release();
        if (activity.device != null && !activity.connected) {
            activity.reconnectPending = true;
            activity.handler.sendEmptyMessageDelayed(0,
                    2000L);
        }
    }
}
