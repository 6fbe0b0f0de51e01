package com.belbedor.device;

import android.content.Context;

/** The app-wide PedometerManager; release() drops it when the user logs out. */
public final class PedometerManager {

	private static PedometerManager instance;

	public static synchronized PedometerManager getInstance(Context context) {
		if (instance == null) {
			instance = new PedometerManager();
		}
		return instance;
	}

	public void release() {
		synchronized (PedometerManager.class) {
			instance = null;
		}
	}
}
