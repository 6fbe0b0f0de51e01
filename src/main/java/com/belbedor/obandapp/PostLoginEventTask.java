package com.belbedor.obandapp;

import com.belbedor.event.SyncEvent;

import de.greenrobot.event.EventBus;

final class PostLoginEventTask implements Runnable {
    final LoginActivity activity;

    PostLoginEventTask(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void run() {
        SyncEvent syncevent = new SyncEvent();
        syncevent.setType(10);
        EventBus.getDefault().post(syncevent);
    }
}
