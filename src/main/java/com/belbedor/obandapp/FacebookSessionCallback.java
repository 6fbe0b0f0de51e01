package com.belbedor.obandapp;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements com.facebook.bm {
    final LoginActivity activity;

    FacebookSessionCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void a(Session session, SessionState sessionstate,
            Exception exception) {
        LoginActivity.access$3200(activity, session, sessionstate, exception);
    }
}
