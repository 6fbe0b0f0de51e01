package com.belbedor.obandapp;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belbedor.device.BelbedorDevice;
import com.belbedor.utils.ImageLoaderUtils;

/**
 * The app's Application: one instance, the shared Volley queue, the band in use and the
 * ids of the commands sent to it.
 */
public class BelbedorApplication extends Application {

    /** The band the app is linked to, or null. */
    public static BelbedorDevice currentDevice;

    private static BelbedorApplication instance;
    private static RequestQueue requestQueue;
    private static int commandIndex;
    private static int lastCommand = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        requestQueue = Volley.newRequestQueue(this);
        ImageLoaderUtils.init(this);
    }

    public static BelbedorApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /** The next command id; it fits the two sequence bytes of a frame. */
    public static synchronized int nextIndex() {
        commandIndex = (commandIndex + 1) & 0xFFFF;
        return commandIndex;
    }

    public static synchronized int getLastCommand() {
        return lastCommand;
    }

    public static synchronized void setLastCommand(int command) {
        lastCommand = command;
    }
}
