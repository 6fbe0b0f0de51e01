/*
 * Restarts the image detail screen's three-second auto-hide timer every time a message arrives.
 */
package com.belbedor.obandapp;

import android.os.Handler;
import android.os.Message;

final class ImageDetailHandler extends Handler {
    final ImageDetailActivity activity;

    ImageDetailHandler(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Pending hide tasks are cleared first so only the latest one fires; for example, messages
        // at 0 s and 1 s hide the bar at 4 s, not 3 s.
        activity.hideHandler.removeCallbacksAndMessages(null);
        activity.hideHandler.postDelayed(new ImageDetailAutoHideTask(this), 3000L);
    }
}
