package com.belbedor.device;

/** Told how a connection to a band and its sync go. */
public interface ConnectListener {

	void onComplete();

	void onFinished();

	void onError(String code, String message);

	void onDisconnected();
}
