/*
 * Runnable that calls startSyncTask on the DeviceSyncActivity it holds, so starting sync can be
 * posted as a deferred task.
 */
package com.belbedor.obandapp;

final class DeviceSyncUpdateTask implements Runnable {

    private final DeviceSyncActivity activity;

    DeviceSyncUpdateTask(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.startSyncTask();
    }

}
