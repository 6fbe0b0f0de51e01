package com.belbedor.device;

import android.content.Context;

/** The app-wide SleepMonitorManager; release() drops it when the user logs out. */
public final class SleepMonitorManager {

	private static SleepMonitorManager instance;

	public static synchronized SleepMonitorManager getInstance(Context context) {
		if (instance == null) {
			instance = new SleepMonitorManager();
		}
		return instance;
	}

	public void release() {
		synchronized (SleepMonitorManager.class) {
			instance = null;
		}
	}
}
