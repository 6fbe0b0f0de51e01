/*
 * Receives the GATT callbacks for the single BelbeDorConnection and drives its setup chain: a
 * connected state starts service discovery, discovery resolves the characteristics and enables
 * indication and notification, and a successful descriptor write sends the login. After that it
 * forwards notify payloads to the owner's handler, advances PacketQueue.commands when a write
 * completes, and turns reads into a battery SyncEvent or a stored hardware version. Link loss and
 * most setup failures share one teardown: owner.disconnect, the listener's onDisconnected and a
 * DeviceEvent of type 2.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.text.TextUtils;

import com.belbedor.context.AppLog;
import com.belbedor.event.DeviceEvent;
import com.belbedor.event.SyncEvent;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.DataLog;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import java.util.UUID;

final class GattEventHandler extends BluetoothGattCallback {

	private final BelbeDorConnection owner;

	GattEventHandler(BelbeDorConnection owner) {
		this.owner = owner;
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {
		// Only the notify characteristic is forwarded; the payload is posted to the handler from
		// connectWithHandler and processed on that handler's thread. Without a handler it is
		// neither posted nor logged.
		if (characteristic.getUuid().equals(
				UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"))) {
			byte[] receivedBuffer = characteristic.getValue();
			if (this.owner.handler != null) {
				Message msg = this.owner.handler.obtainMessage();
				msg.obj = receivedBuffer;
				this.owner.handler.sendMessage(msg);
				DataLog.log("data:"+ConvertUtils.toHexString(receivedBuffer));
			}
		}
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		// Compares against characteristics resolved in onServicesDiscovered.
		if (this.owner.batteryCharacteristic.getUuid().equals(characteristic
				.getUuid())) {
			byte[] bytes = characteristic.getValue();
			if (bytes != null && bytes.length > 0) {
				// The first byte is read as a signed Java byte, e.g. 0x5A gives 90, and posted as
				// SyncEvent type 13.
				int battery = Integer.parseInt(bytes[0] + "");
				SyncEvent event = new SyncEvent();
				event.setType(13);
				event.setValue(battery);
				EventBus.getDefault().post(event);
			}
		} else if (this.owner.hardwareVersionCharacteristic.getUuid().equals(characteristic
				.getUuid())) {
			byte[] bytes = characteristic.getValue();
			// Decoded with the platform default charset and stored in preferences under
			// hardware_version.
			String version = new String(bytes);
			PrefsUtils.putString(BelbeDorConnection.prefsName, "hardware_version", version + "");
		}

	}

	/**
	 * Only on GATT_SUCCESS is the head of PacketQueue.commands removed; on failure
	 * it stays at the head and one waiter is just woken.
	 */
	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		// poll and notify run while holding the queue's monitor, which Object.notify requires.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			synchronized (PacketQueue.getInstance().commands) {
				PacketQueue.getInstance().commands.poll();
				PacketQueue.getInstance().commands.notify();
			}
		} else {
			synchronized (PacketQueue.getInstance().commands) {
				PacketQueue.getInstance().commands.notify();
			}
		}
	}

	/**
	 * Every teardown is skipped while the device action is OTA.
	 */
	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt,
			int status, int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		this.owner.gatt = gatt;

		AppLog.w(this.owner.logTag, "onConnectionStateChange :  status="
				+ status + " newState=" + newState);

		// A null handle is treated as a lost link.
		if (this.owner.gatt == null) {
			// an OTA update keeps its own connection state
			if (owner.device == null || owner.device.getAction() == null
					|| !owner.device.getAction().equals(BelbedorDevice.Action.OTA)) {
				BelbedorApplication.currentDevice = null;
				this.owner.disconnect();
				if (this.owner.getCallback() != null) {
					this.owner.getCallback().onDisconnected();
				}
				DeviceEvent event = new DeviceEvent();
				event.setType(2);
				EventBus.getDefault().post(event);
				AppLog.i(this.owner.logTag, "Disconnected from GATT server.");
			}
		} else {
			// Blocks this callback thread for 50 ms before starting discovery; an interrupt is
			// only printed and discovery still starts.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				this.owner.gatt.discoverServices();
				if (this.owner.getCallback() != null) {
					this.owner.getCallback();
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// disconnect also nulls owner.gatt and empties the queues, so requests that check
				// gatt do nothing until the next connect.
				if (owner.device == null || owner.device.getAction() == null
						|| !owner.device.getAction().equals(BelbedorDevice.Action.OTA)) {
					BelbedorApplication.currentDevice = null;
					this.owner.disconnect();
					if (this.owner.getCallback() != null) {
						this.owner.getCallback().onDisconnected();
					}
					DeviceEvent event = new DeviceEvent();
					event.setType(2);
					EventBus.getDefault().post(event);
					AppLog.i(this.owner.logTag, "Disconnected from GATT server.");
				}
			}
			// A non-zero status with any other newState tears the link down too, including right
			// after discovery has been started; a disconnect was torn down above already.
			if (status != BluetoothGatt.GATT_SUCCESS && newState != BluetoothProfile.STATE_DISCONNECTED){
				if (owner.device == null || owner.device.getAction() == null
						|| !owner.device.getAction().equals(BelbedorDevice.Action.OTA)) {
					BelbedorApplication.currentDevice = null;
					this.owner.disconnect();
					if (this.owner.getCallback() != null) {
						this.owner.getCallback().onDisconnected();
					}
					DeviceEvent event = new DeviceEvent();
					event.setType(2);
					EventBus.getDefault().post(event);
					AppLog.i(this.owner.logTag, "Disconnected from GATT server.");
				}
			}
		}
	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorRead(gatt, descriptor, status);
	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {
		AppLog.i(this.owner.logTag, "onDescriptorWrite : " + status);
		// Success while startType is InstructionIndicateOn, which connect sets, starts the login;
		// any other result is only logged.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			if (this.owner.startType == BelbedorDevice.StartType.InstructionIndicateOn) {
				this.owner.sendLogin();
			}
		}
	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt,
			int rssi, int status) {
		super.onReadRemoteRssi(gatt, rssi, status);
	}

	@Override
	public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
		super.onReliableWriteCompleted(gatt, status);
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		super.onServicesDiscovered(gatt, status);
		AppLog.w(this.owner.logTag, "onServicesDiscovered :  status=" + status);
		// The loop only records UUID strings; the characteristics are resolved after it.
		if (status == BluetoothGatt.GATT_SUCCESS) {
			for (BluetoothGattService bluetoothGattService : gatt
					.getServices()) {
				if ("".equals(bluetoothGattService.getUuid().toString())) {
					AppLog.w(this.owner.logTag,
							"on servicefound connect error 111111111111111111");
					if (this.owner.getCallback() != null) {
						this.owner.getCallback().onError(
								"SERVICE_NOT_FOUND",
								this.owner.serviceUuid
										+ " service not found.");
					}
					return;
				}
				if (BelbeDorConnection.deviceInfoServiceUuid.toString().equals(bluetoothGattService.getUuid().toString())) {
					if (bluetoothGattService.getCharacteristics() != null && bluetoothGattService.getCharacteristics().size() > 0) {
						for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService.getCharacteristics()) {
							String uuid = bluetoothGattCharacteristic.getUuid().toString();
							if (!TextUtils.isEmpty(uuid)) {
								byte[] buffer = bluetoothGattCharacteristic
										.getValue();
								if (buffer != null && buffer.length > 0) {
									Float.parseFloat(new String(buffer));
								}
								String myUuid = uuid.split("-")[0];
								// Matches a substring of the first UUID segment and keeps the full
								// UUID in a static field read below; with several matches the last
								// one wins.
								if (myUuid.contains("2a26")) {
									BelbeDorConnection.hardwareVersionUuid = uuid;
									AppLog.d("jason_log", "UUID_FIRMWARE_VERSION:" + bluetoothGattCharacteristic.getValue());									
								}
							}
						}
					}
				} else if (BelbeDorConnection.batteryServiceUuid.toString().equals(bluetoothGattService.getUuid().toString())) {
					if (bluetoothGattService.getCharacteristics() != null
							&& bluetoothGattService.getCharacteristics().size() > 0) {
						for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattService
								.getCharacteristics()) {
							String uuid = bluetoothGattCharacteristic.getUuid()
									.toString();
							if (!TextUtils.isEmpty(uuid)) {
								String myUuid = uuid.split("-")[0];
								// Same matching for the battery service.
								if (myUuid.contains("2a19")) {
									BelbeDorConnection.batteryLevelUuid = uuid;
									AppLog.d("jason_log", "UUID_FIRMWARE_VERSION:" + bluetoothGattCharacteristic.getValue());									
								}
							}
						}
					}
				}
			}
			// Any exception here, such as a missing service returning null or a still-null UUID
			// field making UUID.fromString throw, leads to the shared teardown; fields assigned
			// before it keep their new values.
			try {
				BluetoothGattService bluetoothGattService = this.owner.gatt.getService(UUID
						.fromString(this.owner.serviceUuid));
				this.owner.writeCharacteristic = bluetoothGattService
						.getCharacteristic(UUID
								.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
				this.owner.notifyCharacteristic = bluetoothGattService
						.getCharacteristic(UUID
								.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));

				BluetoothGattService deviceInfoService = this.owner.gatt.getService(UUID.fromString(BelbeDorConnection.deviceInfoServiceUuid));
				this.owner.hardwareVersionCharacteristic = deviceInfoService.getCharacteristic(UUID.fromString(BelbeDorConnection.hardwareVersionUuid));

				BluetoothGattService batteryService = this.owner.gatt.getService(UUID.fromString(BelbeDorConnection.batteryServiceUuid));
				this.owner.batteryCharacteristic = batteryService.getCharacteristic(UUID.fromString(BelbeDorConnection.batteryLevelUuid));
				// The chain continues in onDescriptorWrite, which sends the login after a
				// successful descriptor write.
				GattUtil.enableIndication(gatt, this.owner.writeCharacteristic);
				GattUtil.enableNotification(gatt, this.owner.notifyCharacteristic);
			} catch (Exception e) {
				if (owner.device == null || owner.device.getAction() == null
						|| !owner.device.getAction().equals(BelbedorDevice.Action.OTA)) {
					BelbedorApplication.currentDevice = null;
					this.owner.disconnect();
					if (this.owner.getCallback() != null) {
						this.owner.getCallback().onDisconnected();
					}
					DeviceEvent event = new DeviceEvent();
					event.setType(2);
					EventBus.getDefault().post(event);
					AppLog.i(this.owner.logTag, "Disconnected from GATT server.");
				}
			}
		} else {
			// Failed discovery tears down without the OTA check and without calling
			// onDisconnected; only the type-2 DeviceEvent is posted.
			this.owner.disconnect();
			DeviceEvent event = new DeviceEvent();
			event.setType(2);
			EventBus.getDefault().post(event);

		}
		// Logged on every path, including after a teardown.
		AppLog.i(this.owner.logTag, "on servicefound >>>>>>>>>>>>>");
	}

}
