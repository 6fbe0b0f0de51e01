/*
 * Callback for a Facebook dialog that only writes to the log under the "dev_log" tag and never
 * touches the activity.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

final class FacebookDialogCallback implements FacebookDialog.Callback {
    final LoginActivity activity;

    FacebookDialogCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Log.d("dev_log", "Success!");
    }

    @Override
    public final void onError(FacebookDialog.PendingCall pendingCall, Exception exception,
            Bundle data) {
        // The single %s is filled from the one-element array with the exception's text.
        Log.d("dev_log", String.format("Error: %s", new Object[] { exception
                .toString() }));
    }
}
