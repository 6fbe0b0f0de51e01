package com.belbedor.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class BleScanCallback implements BluetoothAdapter.LeScanCallback {

	final BleScanner scanner;

	BleScanCallback(BleScanner scanner) {
		this.scanner = scanner;
	}

	/**
	 * Every result reaches onScanResult with false. Only the first result while
	 * scanning also triggers onDeviceFound and queues message 0 after 3 s.
	 */
	@Override
	public final void onLeScan(BluetoothDevice bluetoothDevice, int rssi,
			byte[] scanRecord) {
		if (scanner.listener != null) {
			scanner.listener.onScanResult(bluetoothDevice, rssi, false);
			if (scanner.scanning) {
				scanner.listener.onDeviceFound(bluetoothDevice, rssi, false);
				scanner.listener.onScanResult(bluetoothDevice, rssi);
				scanner.scanning = false;
				scanner.handler.sendEmptyMessageDelayed(0,
						3000L);
			}
		}
	}

}
