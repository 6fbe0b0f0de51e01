package com.belbedor.device;

import android.bluetooth.BluetoothDevice;

/** Told of the bands BleScanner sees; rssi is the signal strength. */
public interface ScanListener {

	void onScanResult(BluetoothDevice device, int rssi, boolean bonded);

	void onDeviceFound(BluetoothDevice device, int rssi, boolean bonded);

	void onScanResult(BluetoothDevice device, int rssi);
}
