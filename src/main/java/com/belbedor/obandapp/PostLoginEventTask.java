/*
 * Posts a SyncEvent of type 10 on the default EventBus for any subscriber of SyncEvent; nothing is
 * read from the login activity.
 */
package com.belbedor.obandapp;

import com.belbedor.event.SyncEvent;

import de.greenrobot.event.EventBus;

final class PostLoginEventTask implements Runnable {
    final LoginActivity activity;

    PostLoginEventTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SyncEvent syncEvent = new SyncEvent();
        syncEvent.setType(10);
        EventBus.getDefault().post(syncEvent);
    }
}
