package com.belbedor.device;

import android.bluetooth.BluetoothGattCharacteristic;

/** One frame for WriteQueueThread to write, with the index of the command it carries. */
public final class PacketCommand {

	private int id;
	private final byte[] data;
	private final BluetoothGattCharacteristic characteristic;

	public PacketCommand(byte[] data, BluetoothGattCharacteristic characteristic) {
		this.data = data;
		this.characteristic = characteristic;
	}

	public PacketCommand(int id, byte[] data, BluetoothGattCharacteristic characteristic) {
		this(data, characteristic);
		this.id = id;
	}

	public void setIndex(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public byte[] getData() {
		return data;
	}

	public BluetoothGattCharacteristic getCharacteristic() {
		return characteristic;
	}
}
