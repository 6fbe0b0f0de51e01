package com.belbedor.device;

import android.content.Context;

/** The app-wide HeartRateManager; release() drops it when the user logs out. */
public final class HeartRateManager {

	private static HeartRateManager instance;

	public static synchronized HeartRateManager getInstance(Context context) {
		if (instance == null) {
			instance = new HeartRateManager();
		}
		return instance;
	}

	public void release() {
		synchronized (HeartRateManager.class) {
			instance = null;
		}
	}
}
