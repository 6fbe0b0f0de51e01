/* Stand-in for the OTA library's scanned-device record: the band a scan found, as the OTA side addresses it. */
package com.belbedor.ota;

import android.bluetooth.BluetoothDevice;

public class OtaDevice {
    private final BluetoothDevice device;

    public OtaDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
