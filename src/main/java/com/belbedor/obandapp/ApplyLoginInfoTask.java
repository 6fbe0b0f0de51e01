/*
 * Copies the account, password, head image URL and open id from a sync event onto the login
 * activity and marks its session as done. It then logs in with the event's credentials, after the
 * fields are set so login sees the new values.
 */
package com.belbedor.obandapp;

import com.belbedor.event.SyncEvent;

final class ApplyLoginInfoTask implements Runnable {
    final LoginActivity activity;
    private final SyncEvent loginInfo;

    ApplyLoginInfoTask(LoginActivity activity, SyncEvent loginInfo) {
        this.activity = activity;
        this.loginInfo = loginInfo;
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
