/*
 * Opens a GATT connection with autoConnect off, sends its events to device.gattCallback and stores
 * the returned handle in BelbedorDevice's static bluetoothGatt, which the callback later
 * overwrites.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

final class GattConnectRunnable implements Runnable {

	private final BluetoothDevice bluetoothDevice;

	private final Context context;
	final BelbedorDevice device;

	GattConnectRunnable(BelbedorDevice device,BluetoothDevice bluetoothDevice, Context context) {
		this.device=device;
		this.bluetoothDevice = bluetoothDevice;
		this.context = context;
	}

	@Override
	public final void run() {
		BelbedorDevice.bluetoothGatt = bluetoothDevice.connectGatt(context, false, device.gattCallback);
	}

}
