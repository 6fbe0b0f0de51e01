/*
 * Checks that a device is bound and that its stored type holds "O2", otherwise sends message 2 or
 * 3 to handler and stops. It then asks the backend for the newest firmware on a worker thread and
 * compares it with the stored hardware version back on the main thread. A newer version starts a
 * Bluetooth LE scan that a 10 s timeout guards, and onDeviceFound cancels that timeout and
 * connects through otaManager. The OtaManager.Listener callbacks update connected and retryCount
 * and run their UI steps through runOnUiThread. onDestroy clears pending messages, releases
 * otaManager and stops the scan.
 */
package com.belbedor.obandapp;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.belbedor.base.BaseActivity;
import com.belbedor.bean.RspGetAppVersion.AppVersion;
import com.belbedor.network.NetAccessException;
import com.belbedor.ota.OtaDevice;
import com.belbedor.ota.OtaManager;
import com.belbedor.protocol.service.FirmwareApi;
import com.belbedor.utils.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;


/**
 * Upgrades the bound O2 band: when the backend's newest firmware is above the band's, it scans for
 * the band, connects and hands the transfer to otaManager.
 */
public class O2UpgradeFirmwareActivity extends BaseActivity implements View.OnClickListener, OtaManager.Listener {
    BluetoothAdapter bluetoothAdapter;
    OtaDevice device;
    /**
     * Set by connectDevice before each connect attempt starts.
     */
    BluetoothDevice lastDevice;
    /**
     * True from onConnected until onCompleted, onDisconnected or onError clears it.
     */
    boolean connected;
    /**
     * Set true by the error dialog's button just before that button sends message 4 to handler.
     */
    boolean reconnectPending;
    Dialog errorDialog;
    final OtaManager otaManager = new OtaManager(this);
    final Handler handler = new OtaUpgradeHandler(this);
    final BluetoothAdapter.LeScanCallback leScanCallback = new OtaLeScanCallback(this);
    /**
     * Posted 10 s after the scan starts and removed in onDeviceFound, so it runs only when no band
     * turns up in time.
     */
    private final Runnable scanTimeoutTask = new OtaConnectFailedTask(this);
    /**
     * Counts failed connects in a row; onConnected and the third failure both reset it to 0.
     */
    private int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.ota_title);
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // Without a stored device ID there is nothing to upgrade, so message 2 is sent and the
        // version request is skipped.
        if (TextUtils.isEmpty(PrefsUtils.getString(this, "current_device_ID"))) {
            handler.sendEmptyMessage(2);
            return;
        }
        String type = PrefsUtils.getString(this, "current_divice_type");
        // A null type is refused like any other non-O2 type; contains means any type holding "O2"
        // passes.
        if (type == null || !type.contains("O2")) {
            handler.sendEmptyMessage(3);
            return;
        }
        showProgress(R.string.ota_checking);
        requestNewestVersion(type);
    }

    /** The backend's firmwareService answers in the form of the other services, the version under result. */
    private void requestNewestVersion(final String type) {
        // Read on the main thread before the worker starts, so the worker only uses the captured
        // value.
        final String account = PrefsUtils.getString(this, "currentaccount");
        new Thread() {
            @Override
            public void run() {
                AppVersion newest = null;
                // Only NetAccessException is caught, and newest then stays null; a missing
                // "result" member also makes Gson return null.
                try {
                    String answer = new FirmwareApi(O2UpgradeFirmwareActivity.this).getNewestVersion(account, type);
                    newest = new Gson().fromJson(JsonParser.parseString(answer).getAsJsonObject().get("result"),
                            AppVersion.class);
                } catch (NetAccessException e) {
                    e.printStackTrace();
                }
                final AppVersion version = newest;
                // onNewestVersion shows dialogs and starts the scanner, so it is run back on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onNewestVersion(version);
                    }
                });
            }
        }.start();
    }

    private void onNewestVersion(AppVersion newest) {
        dismissProgress();
        // No version came back, so OtaNewestVersionTask runs and no scan starts.
        if (newest == null) {
            runOnUiThread(new OtaNewestVersionTask(this));
            return;
        }
        String hardwareVersion = PrefsUtils.getString(this, "hardware_version");
        // An empty stored version skips the comparison and the scan starts. For example, newest
        // 1.3 against stored "1.2" gives 1.3 > 1.2, so the scan starts; stored "1.3" sends message
        // 1 instead.
        if (!TextUtils.isEmpty(hardwareVersion) && newest.getVersion() <= Float.parseFloat(hardwareVersion)) {
            handler.sendEmptyMessage(1);
            return;
        }
        showProgress(R.string.connectingtoupgradeequipment);
        bluetoothAdapter.startLeScan(leScanCallback);
        // scanTimeoutTask runs 10000 ms from here unless onDeviceFound removes it first.
        handler.postDelayed(scanTimeoutTask, 10000L);
    }

    /**
     * rssi and bonded are ignored; the OtaDevice wraps only the Bluetooth device.
     */
    static OtaDevice createDevice(BluetoothDevice bluetoothDevice, int rssi, boolean bonded) {
        return new OtaDevice(bluetoothDevice);
    }

    void onDeviceFound(OtaDevice found) {
        // Cancelled first so the timeout cannot fire while the connect is under way.
        handler.removeCallbacks(scanTimeoutTask);
        connectDevice(found.getDevice());
    }

    void connectDevice(BluetoothDevice bluetoothDevice) {
        lastDevice = bluetoothDevice;
        runOnUiThread(new OtaConnectingTipTask(this));
        otaManager.connect(bluetoothDevice);
    }

    @Override
    public void onConnected() {
        connected = true;
        // A success ends the run of failures, so the next onError counts from 1 again.
        retryCount = 0;
        runOnUiThread(new OtaFindServiceTask(this));
    }

    @Override
    public void onProgress(int percent) {
        // percent is formatted into the ota_progress text, which replaces the loading dialog's
        // message.
        showProgressMessage(getString(R.string.ota_progress, percent));
    }

    @Override
    public void onCompleted() {
        connected = false;
        runOnUiThread(new OtaBluetoothCloseTask(this));
    }

    /** The link dropped during the transfer: connect again in 2 s. */
    @Override
    public void onDisconnected() {
        connected = false;
        runOnUiThread(new OtaReconnectTask(this));
    }

    /** Connecting failed: two more tries, then the error dialog offers a Bluetooth restart. */
    @Override
    public void onError() {
        connected = false;
        // The increment happens before the test. Failures 1 and 2 post OtaRetryTask after 1000 ms,
        // and failure 3 resets the count and shows the error dialog instead.
        if (++retryCount < 3) {
            handler.postDelayed(new OtaRetryTask(this), 1000L);
        } else {
            retryCount = 0;
            dismissProgress();
            runOnUiThread(new OtaConnectErrorDialogTask(this));
        }
    }

    /** The button of the dialogs for messages 1 to 3. */
    @Override
    public void onClick(View view) {
        finish();
    }

    void showProgress(int messageId) {
        showLoadingDialog(getString(messageId));
    }

    void showProgressMessage(String message) {
        showLoadingDialog(message);
    }

    void dismissProgress() {
        dismissLoadingDialog();
    }

    void releaseResources() {
        // A null token removes every pending message and Runnable, scanTimeoutTask and retries
        // included, so none of them runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        otaManager.release();
        // BluetoothManager.getAdapter returns null on a device without Bluetooth.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        dismissProgress();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        super.onDestroy();
    }
}
