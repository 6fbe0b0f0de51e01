/* Stand-in for the Facebook SDK (3.x): reaches no service; a test plays Facebook by calling the app's callbacks. */
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
