package com.belbedor.obandapp;

import android.widget.CompoundButton;

import com.belbedor.utils.PrefsUtils;

/** The T2 dialog's check box: once ticked the dialog is not shown again. */
final class ShowSettingDialogListener implements CompoundButton.OnCheckedChangeListener {

    private final DeviceSyncActivity activity;

    ShowSettingDialogListener(DeviceSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        PrefsUtils.putString(activity.context, "wether_show_setting_dialog", checked ? "1" : null);
    }
}
