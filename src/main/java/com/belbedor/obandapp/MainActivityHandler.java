/*
 * Drives a Bluetooth enable-and-wait sequence for the main screen through delayed messages to the
 * activity's own handler. Message 7 shows a reconnect progress indicator; 8, one second later,
 * turns the adapter on; 10 then polls every half second until the adapter reports enabled and
 * sends 9. Message 9 clears the progress and opens DeviceSyncActivity. Message 11 turns the
 * adapter on two seconds later through 12.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.belbedor.utils.ToastUtils;

final class MainActivityHandler extends Handler {
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

        case 10:
            if (activity.bluetoothAdapter != null
                    && activity.bluetoothAdapter.isEnabled()) {
                // Once the adapter is on, polling stops and 9 takes over.
                activity.handler.sendEmptyMessage(9);
                break;
            }
            // Bluetooth not on yet: poll again, give up after 60 tries
            activity.retryCount = activity.retryCount + 1;
            if (activity.handler != null && activity.retryCount < 60) {
                activity.handler.sendEmptyMessageDelayed(10, 500L);
                break;
            }
            // The count reaches 60 after about 30 seconds of half-second polls; it is reset so a
            // later sequence starts from zero.
            activity.retryCount = 0;
            ToastUtils.show(R.string.cancel_connect);
            activity.dismissProgress();
            break;

        case 7:
            activity.showProgress(R.string.reconnect);
            if (activity.handler != null)
                activity.handler.sendEmptyMessageDelayed(8, 1000L);
            break;

        case 8:
            if (activity.bluetoothAdapter != null)
                activity.bluetoothAdapter.enable();
            activity.handler
                    .sendEmptyMessageDelayed(10, 500L);
            break;

        case 9:
            activity.dismissProgress();
            // Resetting the count gives the next enable sequence the full number of polls.
            activity.retryCount = 0;
            Intent intent = new Intent(activity,
                    DeviceSyncActivity.class);
            activity.startActivity(intent);
            break;

        case 11:
            activity.handler.sendEmptyMessageDelayed(12,
                    2000L);
            break;

        case 12:
            if (activity.bluetoothAdapter != null)
                activity.bluetoothAdapter.enable();
            break;
        }
    }
}
