// Stand-in for the T2 band, played through Robolectric's Bluetooth shadows (see the class comment).
package com.belbedor.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the T2 band (plain), on GattBand: service 0000ffd0 with notify ffd1, write ffd2 and
 * indicate ffd3. It answers each command 0600xx written to ffd2 with 8600xx01 on ffd1; the sync
 * length (f6) answer carries the length of the record bytes it was given, and asked for them (f7)
 * it sends those bytes on ffd2 before its answer. Anything else written is a call or message: it
 * keeps its text (after the type byte) and answers 8600e401.
 */
public final class T2Band extends GattBand {

	private final byte[] records;
	private final List<String> texts = Collections.synchronizedList(new ArrayList<String>());

	public T2Band(List<byte[]> records) {
		super("t2band", service());
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (byte[] record : records) {
			all.write(record, 0, record.length);
		}
		this.records = all.toByteArray();
	}

	/** The texts of the calls and messages the app wrote, in order. */
	public List<String> getTexts() {
		return texts;
	}

	private static BluetoothGattService service() {
		BluetoothGattService s = new BluetoothGattService(uuid("0000ffd0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		s.addCharacteristic(characteristic(uuid("0000ffd1"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, null));
		s.addCharacteristic(characteristic(uuid("0000ffd2"), BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_INDICATE, null));
		s.addCharacteristic(characteristic(uuid("0000ffd3"), BluetoothGattCharacteristic.PROPERTY_INDICATE, null));
		return s;
	}

	@Override
	void answer(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] written) {
		BluetoothGattCharacteristic notify = getServices().get(0).getCharacteristic(uuid("0000ffd1"));
		if (!uuid("0000ffd2").equals(c.getUuid()) || written.length == 0) {
			return;
		}
		if (written.length < 3 || written[0] != 6 || written[1] != 0) {
			texts.add(new String(written, 1, written.length - 1, Charset.forName("UTF-8")));
			send(gatt, notify, new byte[] { (byte) 0x86, 0, (byte) 0xe4, 1 });
			return;
		}
		if (written[2] == (byte) 0xf6) {
			send(gatt, notify, new byte[] { (byte) 0x86, 0, (byte) 0xf6, 1, (byte) (records.length >> 8),
					(byte) records.length });
			return;
		}
		if (written[2] == (byte) 0xf7) {
			sendParts(gatt, c, records);
		}
		send(gatt, notify, new byte[] { (byte) 0x86, 0, written[2], 1 });
	}
}
