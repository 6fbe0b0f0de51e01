/*
 * Forwards each Facebook session status change to the login activity's handleSessionError, passing
 * only the exception; the session and state are ignored.
 */
package com.belbedor.obandapp;

import com.facebook.Session;
import com.facebook.SessionState;

final class FacebookSessionCallback implements Session.StatusCallback {
    final LoginActivity activity;

    FacebookSessionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Session session, SessionState state,
            Exception exception) {
        activity.handleSessionError(exception);
    }
}
