package com.belbedor.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Started on the main looper by BelbeDorConnection.connect. autoConnect is false, and the callback
 * later overwrites owner.gatt with its own value.
 */
final class ConnectRunnable implements Runnable {
	
	private final BluetoothDevice device;
	
	private final Context context;
	
	final BelbeDorConnection owner;
	
	ConnectRunnable(BelbeDorConnection owner, BluetoothDevice device, Context context){
		this.owner = owner;
		this.device = device;
		this.context = context;
	}

	@Override
	public void run() {
		owner.gatt = device
				.connectGatt(context, false, owner.gattCallback);
	}

}
