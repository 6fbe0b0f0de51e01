/* Stand-in for the Facebook SDK (3.x): reaches no service; a test plays Facebook by calling the app's callbacks. */
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {
    public static class PendingCall {
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }
}
