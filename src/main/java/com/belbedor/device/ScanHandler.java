package com.belbedor.device;

import android.os.Handler;
import android.os.Message;

/** Message 0, sent 3 s after the first band was found, ends the scan and readies the next one. */
final class ScanHandler extends Handler {

	private final BleScanner scanner;

	ScanHandler(BleScanner scanner) {
		this.scanner = scanner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			scanner.stopScan();
			scanner.scanning = true;
		}
	}
}
