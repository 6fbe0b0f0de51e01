/*
 * Holds one frame's bytes, the GATT characteristic to write them to, and a command index. The data
 * and characteristic are fixed at construction, while the index can still be set later.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothGattCharacteristic;

/** One frame for WriteQueueThread to write, with the index of the command it carries. */
public final class PacketCommand {

	/**
	 * Stays 0 when the two-argument constructor is used and setIndex is never called.
	 */
	private int index;
	private final byte[] data;
	private final BluetoothGattCharacteristic characteristic;

	public PacketCommand(byte[] data, BluetoothGattCharacteristic characteristic) {
		this.data = data;
		this.characteristic = characteristic;
	}

	public PacketCommand(int index, byte[] data, BluetoothGattCharacteristic characteristic) {
		this(data, characteristic);
		this.index = index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public byte[] getData() {
		return data;
	}

	public BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}
}
