/*
 * Handles a tap on a row of the device list. It reads the tapped device from the adapter and
 * either starts sync at once or first shows a notification-access dialog. Only a device whose
 * Bluetooth name or model is "T2" can get the dialog; every other device goes straight to
 * DeviceSyncActivity.startSync. The dialog is kept in the activity's settingDialog field and gets
 * three listeners built over the same activity and device.
 */
package com.belbedor.obandapp;

import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.belbedor.device.BelbedorDevice;
import com.belbedor.utils.ImageChooserDialog;
import com.belbedor.utils.PrefsUtils;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {

    private final DeviceSyncActivity activity;

    DeviceItemClickListener(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unused")
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BelbedorDevice device = (BelbedorDevice) parent.getAdapter().getItem(position);
        // An empty value means the user has not turned the dialog off, and only then can the
        // dialog branch below run.
        String dialogTurnedOff = PrefsUtils.getString(activity.context, "wether_show_setting_dialog");
        String enabledNotificationListeners = Settings.Secure.getString(activity.getContentResolver(),
                "enabled_notification_listeners");
        // T2 devices ask for notification access first, unless it is granted or the dialog was turned off
        if ("T2".equals(device.getBluetoothDevice().getName())
                || "T2".equals(device.getModel())) {
            // The secure setting is one string listing the enabled listener components, so a
            // substring check for the app package decides whether access is granted; a null or
            // empty value counts as not granted.
            if (!TextUtils.isEmpty(enabledNotificationListeners)
                    && enabledNotificationListeners.contains("com.belbedor.obandapp")) {
                DeviceSyncActivity.startSync(activity, device);
            } else if (TextUtils.isEmpty(dialogTurnedOff)) {
                // ConnectDeviceListener gets the tapped device, so in this branch the dialog, not
                // this method, decides whether sync starts.
                activity.settingDialog = ImageChooserDialog.show(activity,
                        new NotificationSettingsListener(activity),
                        new ConnectDeviceListener(activity, device), new ShowSettingDialogListener(activity),
                        R.string.dialog_title, R.string.dialog_subtitle, R.string.dialog_checkbox,
                        R.string.setting_txt, R.string.ok);
            } else {
                DeviceSyncActivity.startSync(activity, device);
            }
        } else {
            DeviceSyncActivity.startSync(activity, device);
        }
    }

}
