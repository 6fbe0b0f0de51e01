/* Stand-in for the Facebook SDK (3.x): reaches no service; a test plays Facebook by calling the app's callbacks. */
package com.facebook;

import android.app.Activity;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private SessionState state = SessionState.CREATED;

    public static Session getActiveSession() {
        return activeSession;
    }

    /** Opens the active session at once, as a finished Facebook login would, and tells the callback. */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        activeSession = new Session();
        activeSession.state = SessionState.OPENED;
        if (callback != null) {
            callback.call(activeSession, activeSession.state, null);
        }
        return activeSession;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public void close() {
        state = SessionState.CLOSED;
    }

    public void closeAndClearTokenInformation() {
        close();
    }
}
