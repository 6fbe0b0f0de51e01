package com.belbedor.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;

import com.belbedor.protocol.SleepDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A band found by a scan, and its link through BelbedorGattCallback: commands are hex strings
 * "0600" + code on the write characteristic, the band replies "8600" + code + status on the notify
 * characteristic and sends its records on the write characteristic. BelbeDorConnection builds on
 * it for the O2 band's frame protocol.
 */
public class BelbedorDevice {

	public enum Action {
		SyncData, Incall, FindPhone, OTA
	}

	/** The step of the descriptor chain that turns on the band's indications and notifications. */
	public enum StartType {
		InstructionIndicateOn, DataUploadIndicateOn, RealTimeDataNotificationOn, OtherAction
	}

	/** Up to three setting commands the band takes one by one (8600fe01, fa01, fd01, fc01). */
	static final class PendingSettings {
		private final String first;
		private final String second;
		private final String third;

		PendingSettings(String first, String second, String third) {
			this.first = first;
			this.second = second;
			this.third = third;
		}

		String getFirstSetting() {
			return first;
		}

		String getSecondSetting() {
			return second;
		}

		String getThirdSetting() {
			return third;
		}
	}

	static final String HELLO_COMMAND = "0600f1";
	static final String SYNC_LENGTH_COMMAND = "0600f6";
	static final String PACKET_COMMAND = "0600f7";
	static final String DATA_END_COMMAND = "0600f8";
	static final String OTA_COMMAND = "0600fb";
	static final String SETTINGS_COMMAND = "0600fe";

	static String logTag = "device_log";
	static String prefsName = com.belbedor.utils.PrefsUtils.NAME;

	static BluetoothGatt bluetoothGatt;
	static PendingSettings pendingSettings;

	static String serviceUuid = "0000ffd0-0000-1000-8000-00805f9b34fb";
	static String deviceInfoServiceUuid = "0000180a-0000-1000-8000-00805f9b34fb";
	static String batteryServiceUuid = "0000180f-0000-1000-8000-00805f9b34fb";
	static String batteryLevelUuid = "00002a19-0000-1000-8000-00805f9b34fb";
	static BluetoothGattCharacteristic hardwareVersionCharacteristic;
	static BluetoothGattCharacteristic notifyCharacteristic;

	String notifyUuid = "0000ffd1-0000-1000-8000-00805f9b34fb";
	String writeUuid = "0000ffd2-0000-1000-8000-00805f9b34fb";
	String indicateUuid = "0000ffd3-0000-1000-8000-00805f9b34fb";
	String hardwareVersionUuid = "00002a26-0000-1000-8000-00805f9b34fb";
	BluetoothGattCharacteristic writeCharacteristic;
	BluetoothGattCharacteristic indicateCharacteristic;
	BluetoothGattCharacteristic batteryCharacteristic;

	BluetoothGattCallback gattCallback = new BelbedorGattCallback(this);
	StartType startType;
	Action action;
	private ConnectListener listener;

	int totalLength;
	private boolean syncing;
	private int packetIndex;
	/** Bytes of a record not yet complete, then the complete records: sport, sleep and the others. */
	List<Byte> dataBuffer = new ArrayList<Byte>();
	List<byte[]> sportRecords = new ArrayList<byte[]>();
	List<byte[]> sleepRecords = new ArrayList<byte[]>();
	List<byte[]> otherRecords = new ArrayList<byte[]>();

	private final BluetoothDevice bluetoothDevice;
	private final String model;

	BelbedorDevice() {
		this(null, null);
	}

	public BelbedorDevice(BluetoothDevice bluetoothDevice, String model) {
		this.bluetoothDevice = bluetoothDevice;
		this.model = model;
	}

	public BluetoothDevice getBluetoothDevice() {
		return bluetoothDevice;
	}

	public BelbedorDevice getDevice() {
		return this;
	}

	public String getAddress() {
		return bluetoothDevice.getAddress();
	}

	public String getDeviceName() {
		return bluetoothDevice.getName();
	}

	public String getModel() {
		return model;
	}

	public Action getAction() {
		return action;
	}

	public void setAction(Action action) {
		this.action = action;
	}

	public ConnectListener getListener() {
		return listener;
	}

	public ConnectListener getCallback() {
		return listener;
	}

	/** The link is opened on the main looper; true means it was scheduled. */
	public boolean connect(Context context, Action action, ConnectListener listener) {
		this.action = action;
		this.listener = listener;
		if (bluetoothDevice != null) {
			startType = StartType.InstructionIndicateOn;
			new Handler(context.getMainLooper()).post(new GattConnectRunnable(this, bluetoothDevice, context));
		}
		return true;
	}

	public boolean connect(Context context, ConnectListener listener) {
		return connect(context, Action.SyncData, listener);
	}

	public void disconnect() {
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	static void setSyncing(BelbedorDevice device, boolean syncing) {
		device.syncing = syncing;
	}

	static void setPacketIndex(BelbedorDevice device, int packetIndex) {
		device.packetIndex = packetIndex;
	}

	static void handleDisconnect(BelbedorDevice device) {
		device.clearState();
		device.disconnect();
		if (device.listener != null) {
			device.listener.onDisconnected();
		}
	}

	/** Collects the record bytes of a sync; each record is laid out as SleepDataManager reads it. */
	static void handleDataPacket(BelbedorDevice device, BluetoothGattCharacteristic characteristic) {
		if (!device.syncing) {
			return;
		}
		device.packetIndex++;
		for (byte b : characteristic.getValue()) {
			device.dataBuffer.add(b);
		}
		while (device.dataBuffer.size() >= 5) {
			int length = 5 + (((device.dataBuffer.get(3) & 0xFF) << 8) | (device.dataBuffer.get(4) & 0xFF));
			if (device.dataBuffer.size() < length) {
				break;
			}
			byte[] record = new byte[length];
			for (int i = 0; i < length; i++) {
				record[i] = device.dataBuffer.remove(0);
			}
			if (record[2] == 7) {
				// the session start is read first, so the session's records are its own
				device.sportRecords.add(0, record);
			} else if (record[2] == 2) {
				device.sportRecords.add(record);
			} else if (record[2] == 3 || record[2] == 5) {
				device.sleepRecords.add(record);
			} else {
				device.otherRecords.add(record);
			}
		}
	}

	void writeCommand(String command) {
		byte[] bytes = new byte[command.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(command.substring(2 * i, 2 * i + 2), 16);
		}
		writeCharacteristic.setValue(bytes);
		bluetoothGatt.writeCharacteristic(writeCharacteristic);
	}

	/** Indications and notifications are on: an OTA link reads the firmware version, others say hello. */
	void onDescriptorsSet() {
		if (Action.OTA.equals(action)) {
			GattUtil.readCharacteristic(bluetoothGatt, hardwareVersionCharacteristic);
		} else {
			writeCommand(HELLO_COMMAND);
		}
	}

	/** The band took the hello: settings go first when there are any, then the sync. */
	void handleHelloAck() {
		writeCommand(pendingSettings != null ? SETTINGS_COMMAND : SYNC_LENGTH_COMMAND);
	}

	void sendFirstSetting() {
		writeCommand(pendingSettings.getFirstSetting());
	}

	void sendSecondSetting() {
		writeCommand(pendingSettings.getSecondSetting());
	}

	void sendThirdSetting() {
		writeCommand(pendingSettings.getThirdSetting());
	}

	void finishSettings() {
		pendingSettings = null;
		writeCommand(SYNC_LENGTH_COMMAND);
	}

	void startPacketSync() {
		writeCommand(PACKET_COMMAND + String.format("%04x", packetIndex));
	}

	void sendDataEnd() {
		writeCommand(DATA_END_COMMAND);
	}

	void saveSport() {
		parse(sportRecords);
	}

	void saveSleep() {
		parse(sleepRecords);
	}

	void saveOther() {
		parse(otherRecords);
	}

	private static void parse(List<byte[]> records) {
		for (byte[] record : records) {
			SleepDataManager.getInstance().parsePacket(record);
		}
		records.clear();
	}

	void resetListenerState() {
		syncing = false;
		packetIndex = 0;
	}

	void clearState() {
		resetListenerState();
		totalLength = 0;
		dataBuffer.clear();
		sportRecords.clear();
		sleepRecords.clear();
		otherRecords.clear();
	}

	void startOta() {
		writeCommand(OTA_COMMAND);
	}
}
