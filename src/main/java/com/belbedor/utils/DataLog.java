package com.belbedor.utils;

import com.belbedor.context.AppLog;

/** The log of the data read from the band. */
public class DataLog {

    private static final String TAG = "data_log";

    public static void write(String msg) {
        AppLog.debug(TAG, msg);
    }

    public static void log(String msg) {
        write(msg);
    }
}
