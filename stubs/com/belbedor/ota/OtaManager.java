/* Stand-in for the band's firmware-transfer (OTA) library: it reports connection, progress in steps of 10 and completion to its listener on the main looper (an error when Bluetooth is off at connect, a disconnect when it goes off during the transfer), and writes nothing to a real band. */
package com.belbedor.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

public class OtaManager {

    public interface Listener {
        void onConnected();

        void onProgress(int percent);

        void onCompleted();

        void onDisconnected();

        void onError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int progress;

    public OtaManager(Listener listener) {
        this.listener = listener;
    }

    public void connect(BluetoothDevice device) {
        release();
        handler.post(() -> {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (device == null || adapter == null || !adapter.isEnabled()) {
                listener.onError();
                return;
            }
            listener.onConnected();
            progress = 0;
            handler.postDelayed(this::step, 100L);
        });
    }

    private void step() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            listener.onDisconnected();
            return;
        }
        progress += 10;
        listener.onProgress(progress);
        if (progress < 100) {
            handler.postDelayed(this::step, 100L);
        } else {
            listener.onCompleted();
        }
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
