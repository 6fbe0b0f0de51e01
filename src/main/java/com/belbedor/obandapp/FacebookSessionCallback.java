package com.belbedor.obandapp;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final LoginActivity activity;

    FacebookSessionCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void call(Session session, SessionState sessionstate,
            Exception exception) {
        activity.handleSessionError(exception);
    }
}
