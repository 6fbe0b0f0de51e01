/*
 * Checks the main activity's home tab when run; because it changes a view, it has to run on the UI
 * thread.
 */
package com.belbedor.obandapp;

final class CheckMainTabTask implements Runnable {
    final MainActivity activity;

    CheckMainTabTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.homeTab.setChecked(true);
    }
}
