/*
 * Opens the system screen where the user grants this app notification access; the button needs
 * only the activity it was built with to start that screen.
 */
package com.belbedor.obandapp;

import android.content.Intent;
import android.view.View;

/** The T2 dialog's setting button: opens the notification access settings. */
final class NotificationSettingsListener implements View.OnClickListener {

    private final DeviceSyncActivity activity;

    NotificationSettingsListener(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
