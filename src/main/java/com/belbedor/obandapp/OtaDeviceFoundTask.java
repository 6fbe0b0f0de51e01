/*
 * OtaLeScanCallback posts this to the UI thread once a scan hit matches the saved device id. It
 * checks the match again against the activity's device, hands the device to onDeviceFound and
 * stops the LE scan.
 */
package com.belbedor.obandapp;

final class OtaDeviceFoundTask implements Runnable {
    final OtaLeScanCallback scanner;
    private final String savedDeviceId;

    OtaDeviceFoundTask(OtaLeScanCallback scanner, String savedDeviceId) {
        this.scanner = scanner;
        this.savedDeviceId = savedDeviceId;
    }

    @Override
    public final void run() {
        // The activity's device is read when this runs, not when it was posted.
        if (savedDeviceId != null
                && savedDeviceId.equals(scanner.activity.device
                        .getAddress())) {
            scanner.activity.onDeviceFound(scanner.activity.device);
            scanner.activity.bluetoothAdapter
                    .stopLeScan(scanner.activity.leScanCallback);
        }
    }
}
