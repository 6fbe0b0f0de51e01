// Stand-in for the O2 band, played through Robolectric's Bluetooth shadows (see the class comment).
package com.belbedor.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.belbedor.utils.DigestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the O2 band (plain), on GattBand: it answers each command frame written to 6e400002
 * with its ack frame on 6e400003 and, asked for the sleep records (class 5, command 11), sends the
 * record payloads it was given as frames. It keeps the sequence of each ack frame the app writes.
 */
public final class O2Band extends GattBand {

	static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

	private final BluetoothGattCharacteristic notify;
	private final List<byte[]> records;
	private final List<Integer> acks = Collections.synchronizedList(new ArrayList<Integer>());
	private int sequence;

	public O2Band(List<byte[]> records) {
		super("o2band", uart());
		this.records = records;
		notify = getServices().get(0).getCharacteristic(NOTIFY);
	}

	/** The sequences of the ack frames the app wrote, in order. */
	public List<Integer> getAcks() {
		return acks;
	}

	private static BluetoothGattService uart() {
		BluetoothGattService uart = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		uart.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_INDICATE, null));
		uart.addCharacteristic(characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
		return uart;
	}

	@Override
	void answer(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] frame) {
		if (!WRITE.equals(c.getUuid()) || frame.length < 8 || frame[0] != (byte) 0xab) {
			return;
		}
		if ((frame[1] & 0x10) != 0) {
			acks.add(((frame[6] & 0xff) << 8) | (frame[7] & 0xff));
			return;
		}
		frame(gatt, new byte[] { (byte) 0xab, 0x10, 0, 0, 0, 0, frame[6], frame[7] }, new byte[0]);
		if (frame.length >= 11 && frame[8] == 5 && frame[10] == 11) {
			for (byte[] record : records) {
				byte[] header = { (byte) 0xab, 0, (byte) (record.length >> 8), (byte) record.length, 0, 0,
						(byte) (sequence >> 8), (byte) sequence };
				sequence++;
				frame(gatt, header, record);
			}
		}
	}

	/** The header with the payload's checksum, then the payload in notifications of up to 20 bytes. */
	private void frame(BluetoothGatt gatt, byte[] header, byte[] payload) {
		int crc = DigestUtils.crc16(payload);
		header[4] = (byte) (crc >> 8);
		header[5] = (byte) crc;
		send(gatt, notify, header);
		sendParts(gatt, notify, payload);
	}
}
