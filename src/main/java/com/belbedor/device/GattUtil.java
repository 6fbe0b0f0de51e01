/*
 * Wraps the BluetoothGatt calls used to read a band characteristic or subscribe to its changes.
 * Subscribing takes two steps in enable: it turns on local delivery with
 * setCharacteristicNotification, then writes the indication or notification value into the
 * characteristic's configuration descriptor. Each method returns the boolean from the Gatt call,
 * which tells whether the operation was started.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

/** Reads a characteristic, or turns on its indications or notifications through its CCC descriptor. */
final class GattUtil {

	/**
	 * The standard Bluetooth Client Characteristic Configuration descriptor UUID (0x2902).
	 */
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	static boolean readCharacteristic(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		return gatt.readCharacteristic(characteristic);
	}

	static boolean enableIndication(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		return enable(gatt, characteristic, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
	}

	static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		return enable(gatt, characteristic, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	}

	private static boolean enable(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
		gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
		descriptor.setValue(value);
		return gatt.writeDescriptor(descriptor);
	}
}
