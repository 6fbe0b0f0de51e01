// Stand-in base for a band played through Robolectric's Bluetooth shadows (see the class comment).
package com.belbedor.band;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in base for a band (plain): it offers the band's services and characteristics, with the
 * device-info (firmware "1.12") and battery ones, for Robolectric's BluetoothGatt shadow to
 * discover, and sits between that shadow and the app's BluetoothGattCallback. What the app writes
 * goes to answer(); the app's callbacks arrive on the band's own thread, as from a real stack.
 */
public abstract class GattBand extends BluetoothGattCallback {

	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final List<BluetoothGattService> services = new ArrayList<BluetoothGattService>();
	private final ExecutorService stack;
	private BluetoothGattCallback app;

	GattBand(final String name, BluetoothGattService main) {
		stack = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, name);
				thread.setDaemon(true);
				return thread;
			}
		});
		services.add(main);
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

	/** Answers what the app wrote (its bytes as written), on the band's thread. */
	abstract void answer(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] written);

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
		final byte[] written = c.getValue().clone();
		stack.execute(new Runnable() {
			public void run() {
				app.onCharacteristicWrite(gatt, c, status);
				answer(gatt, c, written);
			}
		});
	}

	/** The value as a change of the characteristic, to the app. */
	void send(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] value) {
		c.setValue(value);
		app.onCharacteristicChanged(gatt, c);
	}

	/** The bytes as changes of up to 20 bytes each. */
	void sendParts(BluetoothGatt gatt, BluetoothGattCharacteristic c, byte[] bytes) {
		for (int i = 0; i < bytes.length; i += 20) {
			send(gatt, c, Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
		}
	}

	static BluetoothGattService service(String service, String characteristic, byte[] value) {
		BluetoothGattService s = new BluetoothGattService(uuid(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		s.addCharacteristic(characteristic(uuid(characteristic), BluetoothGattCharacteristic.PROPERTY_READ, value));
		return s;
	}

	static UUID uuid(String shortId) {
		return UUID.fromString(shortId + "-0000-1000-8000-00805f9b34fb");
	}

	static BluetoothGattCharacteristic characteristic(UUID uuid, int properties, byte[] value) {
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		c.setValue(value);
		return c;
	}
}
