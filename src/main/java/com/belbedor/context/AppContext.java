package com.belbedor.context;

import android.content.Context;

import com.belbedor.obandapp.BelbedorApplication;

/**
 * The app's settings: the backend addresses come from the string resources named
 * "url_" + the service key (url_sso...), which point at this machine.
 */
public class AppContext {

    /** The third-party accounts a user can register with. */
    public enum ThirdRegisterType {
        FB("facebook"), QQ("qq"), TT("twitter"), WX("wechat");

        private final String value;

        ThirdRegisterType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static AppContext instance;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public String getUrl(String key) {
        Context context = BelbedorApplication.getContext();
        int id = context.getResources().getIdentifier("url_" + key.toLowerCase(), "string",
                context.getPackageName());
        return context.getString(id);
    }
}
