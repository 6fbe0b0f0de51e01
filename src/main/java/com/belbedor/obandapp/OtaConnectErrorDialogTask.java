/*
 * Shows the upgrade connection error dialog, with an OtaErrorDialogListener for its buttons, and
 * stores the returned dialog in the activity's errorDialog field.
 */
package com.belbedor.obandapp;

import com.belbedor.utils.ImageChooserDialog;

final class OtaConnectErrorDialogTask implements Runnable {
    final O2UpgradeFirmwareActivity activity;

    OtaConnectErrorDialogTask(
            O2UpgradeFirmwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.errorDialog = ImageChooserDialog.showDialog(activity.context, new OtaErrorDialogListener(activity),
                R.string.ota_connect_error, 1);
    }
}
