/*
 * Runnable that calls refreshDeviceList on the DeviceSyncActivity it holds, so a list refresh can
 * be posted as a task.
 */
package com.belbedor.obandapp;

final class DeviceSyncRefreshTask implements Runnable {

    private final DeviceSyncActivity activity;

    DeviceSyncRefreshTask(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refreshDeviceList();
    }

}
