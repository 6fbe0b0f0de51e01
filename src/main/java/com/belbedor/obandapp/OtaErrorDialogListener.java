package com.belbedor.obandapp;

import android.view.View;

/** The connect error dialog's button: restarts Bluetooth, then connects again. */
final class OtaErrorDialogListener implements View.OnClickListener {

    private final O2UpgradeFirmwareActivity activity;

    OtaErrorDialogListener(O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.reconnectPending = true;
        activity.handler.sendEmptyMessage(4);
    }
}
