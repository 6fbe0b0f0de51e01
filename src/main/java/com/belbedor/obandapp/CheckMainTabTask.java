package com.belbedor.obandapp;

final class CheckMainTabTask implements Runnable {
    final MainActivity activity;

    CheckMainTabTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        activity.homeTab.setChecked(true);
    }
}
