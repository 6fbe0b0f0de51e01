/*
 * Turns PhotoUploadThread's message into the next step on the main thread: what 1 submits the
 * photo, and any other what hides the loading dialog and shows a failure toast.
 */
package com.belbedor.obandapp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belbedor.utils.ToastUtils;

/** Brings PhotoUploadThread's outcome to the main thread. */
final class PhotoUploadHandler extends Handler {
    private final UpdatePersonalInfoActivity activity;

    PhotoUploadHandler(UpdatePersonalInfoActivity activity) {
        // With the main looper, handleMessage runs on the main thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.submitPhoto();
        } else {
            activity.dismissLoadingDialog();
            ToastUtils.show(R.string.uploadlogofailtxt);
        }
    }
}
