package com.belbedor.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	final BleScanner scanner;

	BleScanCallback(BleScanner scanner) {
		this.scanner = scanner;
	}

	/**
	 * i is the RSSI. Every result reaches onScanResult with false. Only the first result while
	 * scanning also triggers onDeviceFound and queues message 0 after 3 s.
	 */
	@Override
	public final void onLeScan(BluetoothDevice bluetoothDevice, int i,
			byte[] bytes) {
		if (scanner.listener != null) {
			scanner.listener.onScanResult(bluetoothDevice, i, false);
			if (scanner.scanning) {
				scanner.listener.onDeviceFound(bluetoothDevice, i, false);
				scanner.listener.onScanResult(bluetoothDevice, i);
				scanner.scanning = false;
				scanner.handler.sendEmptyMessageDelayed(0,
						3000L);
			}
		}
	}

}
