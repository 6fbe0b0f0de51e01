package com.belbedor.obandapp;

import com.belbedor.event.SyncEvent;

final class ApplyLoginInfoTask implements Runnable {
    final LoginActivity activity;
    private final SyncEvent loginInfo;

    ApplyLoginInfoTask(LoginActivity loginactivity, SyncEvent syncevent) {
        activity = loginactivity;
        loginInfo = syncevent;
    }

    @Override
    public final void run() {
        activity.account = loginInfo.account;
        activity.password = loginInfo.password;
        activity.headUrl = loginInfo.headUrl;
        activity.sessionDone = true;
        activity.openId = loginInfo.openId;
        activity.login(loginInfo.account, loginInfo.password);
    }
}
