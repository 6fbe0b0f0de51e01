/*
 * Starts and stops a Bluetooth LE scan through the adapter's LeScanCallback API and hands results
 * to a ScanListener through BleScanCallback. That callback reads the package-private listener,
 * scanning flag and handler directly, and drops results while no listener is set.
 */
package com.belbedor.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;

import com.belbedor.context.AppLog;
import com.belbedor.event.DeviceEvent;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class BleScanner {
	private static String tag = BleScanner.class.getName();

	private BluetoothManager manager;
	private BluetoothAdapter adapter;
	private BluetoothAdapter.LeScanCallback scanCallback = new BleScanCallback(
			this);
	ScanListener listener;
	/**
	 * Starts true and is cleared by BleScanCallback after the first result; nothing in this class
	 * sets it back, so a BleScanner reports one found device.
	 */
	boolean scanning = true;

	/**
	 * Receives the message 0 that BleScanCallback queues 3 s after the first result.
	 */
	Handler handler = new ScanHandler(this);

	
	public final void stopScan() {
		if (adapter != null) {
			// stopLeScan needs the same callback object that was given to startLeScan, which is
			// why it is kept in a field.
			adapter.stopLeScan(scanCallback);
		}
	}

	public final void setListener(ScanListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns false when Bluetooth is off or the scan setup throws (no adapter, say). A failed scan
	 * start still returns true.
	 */
	public final boolean startScan(Context context) {

		try {

			manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			adapter = manager.getAdapter();
			// A null adapter skips the enabled check and then throws at startLeScan; the catch
			// below turns that into false.
			if (adapter != null) {
				if (!adapter.isEnabled()) {// 未打开蓝牙
					AppLog.info(tag, "蓝牙未打开！");
					return false;
				}
			}
			boolean scanStarted = adapter.startLeScan(scanCallback);
			if (!scanStarted) {
				// A refused scan start only posts DeviceEvent type 2 and logs it.
				DeviceEvent event = new DeviceEvent();
				event.setType(2);
				EventBus.getDefault().post(event);
				AppLog.debug(tag, "Disconnected from GATT server.");

			}
			AppLog.debug("jason_log", "mscancallback:" + scanStarted);

			Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
			for (BluetoothDevice bondedDevice : pairedDevices) {
				AppLog.info(tag, "Bonded Device:" + bondedDevice.getAddress());
			}

			AppLog.info(tag, "已匹配的设备数量:" + pairedDevices.size());
		} catch (Exception ex) {
			AppLog.debug("jason_log", "exception:" + ex);
			AppLog.error(tag, ex.getLocalizedMessage(), ex);
			return false;
		}
		return true;
	}

}
