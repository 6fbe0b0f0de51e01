/*
 * Runnable that posts a SyncEvent of type 10 on the default EventBus, the same event
 * WXCancelEventTask posts; WXEntryActivity schedules it 500 ms after a successful reply without
 * the login tag.
 */
package com.belbedor.obandapp.wxapi;

import com.belbedor.event.SyncEvent;

import de.greenrobot.event.EventBus;

final class WXSuccessEventTask implements Runnable {

    private final WXEntryActivity activity;

    WXSuccessEventTask(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SyncEvent syncEvent = new SyncEvent();
        syncEvent.setType(10);
        EventBus.getDefault().post(syncEvent);
    }

}
