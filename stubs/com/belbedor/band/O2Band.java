// Stand-in for the O2 band, played through Robolectric's Bluetooth shadows (see the class comment).
package com.belbedor.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.belbedor.utils.DigestUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the O2 band (plain): it offers the band's services and characteristics for
 * Robolectric's BluetoothGatt shadow to discover, sits between that shadow and the app's
 * BluetoothGattCallback, answers each command frame written to 6e400002 with its ack frame on
 * 6e400003 and, asked for the sleep records (class 5, command 11), sends the record payloads it
 * was given as frames. The app's callbacks arrive on the band's own thread, as from a real stack.
 */
public final class O2Band extends BluetoothGattCallback {

	static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
	private final BluetoothGattCharacteristic notify;
	private final List<byte[]> records;
	private final ExecutorService stack = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "o2band");
			thread.setDaemon(true);
			return thread;
		}
	});
	private BluetoothGattCallback app;
	private int sequence;

	public O2Band(List<byte[]> records) {
		this.records = records;
		BluetoothGattService uart = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		uart.addCharacteristic(characteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_INDICATE, null));
		notify = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
		uart.addCharacteristic(notify);
		services.add(uart);
		services.add(service("0000180a", "00002a26", "1.12".getBytes()));
		services.add(service("0000180f", "00002a19", new byte[] { 80 }));
	}

	public List<BluetoothGattService> getServices() {
		return services;
	}

	/** Takes the app's callback; the shadow is then given this band as its callback. */
	public BluetoothGattCallback attach(BluetoothGattCallback appCallback) {
		app = appCallback;
		return this;
	}

	@Override
	public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
		stack.execute(new Runnable() {
			public void run() {
				app.onConnectionStateChange(gatt, status, newState);
			}
		});
	}

	@Override
	public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
		stack.execute(new Runnable() {
			public void run() {
				app.onServicesDiscovered(gatt, status);
			}
		});
	}

	@Override
	public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
		stack.execute(new Runnable() {
			public void run() {
				app.onDescriptorWrite(gatt, descriptor, status);
			}
		});
	}

	@Override
	public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic c, final int status) {
		stack.execute(new Runnable() {
			public void run() {
				app.onCharacteristicRead(gatt, c, status);
			}
		});
	}

	@Override
	public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic c, final int status) {
		final byte[] frame = c.getValue().clone();
		stack.execute(new Runnable() {
			public void run() {
				app.onCharacteristicWrite(gatt, c, status);
				if (!WRITE.equals(c.getUuid()) || frame.length < 8 || frame[0] != (byte) 0xab
						|| (frame[1] & 0x10) != 0) {
					return;
				}
				send(gatt, new byte[] { (byte) 0xab, 0x10, 0, 0, 0, 0, frame[6], frame[7] }, new byte[0]);
				if (frame.length >= 11 && frame[8] == 5 && frame[10] == 11) {
					for (byte[] record : records) {
						byte[] header = { (byte) 0xab, 0, (byte) (record.length >> 8), (byte) record.length, 0, 0,
								(byte) (sequence >> 8), (byte) sequence };
						sequence++;
						send(gatt, header, record);
					}
				}
			}
		});
	}

	/** The header with the payload's checksum, then the payload in notifications of up to 20 bytes. */
	private void send(BluetoothGatt gatt, byte[] header, byte[] payload) {
		int crc = DigestUtils.crc16(payload);
		header[4] = (byte) (crc >> 8);
		header[5] = (byte) crc;
		notify(gatt, header);
		for (int i = 0; i < payload.length; i += 20) {
			notify(gatt, Arrays.copyOfRange(payload, i, Math.min(payload.length, i + 20)));
		}
	}

	private void notify(BluetoothGatt gatt, byte[] value) {
		notify.setValue(value);
		app.onCharacteristicChanged(gatt, notify);
	}

	private static BluetoothGattService service(String service, String characteristic, byte[] value) {
		BluetoothGattService s = new BluetoothGattService(UUID.fromString(service + "-0000-1000-8000-00805f9b34fb"),
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		s.addCharacteristic(characteristic(UUID.fromString(characteristic + "-0000-1000-8000-00805f9b34fb"),
				BluetoothGattCharacteristic.PROPERTY_READ, value));
		return s;
	}

	private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties, byte[] value) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		c.setValue(value);
		return c;
	}
}
