package com.belbedor.obandapp;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SportItem;
import com.belbedor.data.callback.DeviceBindCallback;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.device.BelbedorDevice;
import com.belbedor.device.BleScanner;
import com.belbedor.device.ConnectListener;
import com.belbedor.device.ScanListener;
import com.belbedor.event.BandEvent;
import com.belbedor.event.DeviceEvent;
import com.belbedor.protocol.SleepDataManager;
import com.belbedor.protocol.service.DeviceBindService;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bands a scan finds. A chosen band is bound to the account and synced: each command
 * goes out when the band acknowledges the one before, then its records are stored and uploaded.
 */
public class DeviceSyncActivity extends BaseActivity implements ViewInitializer, ScanListener, DeviceBindCallback,
        ConnectListener {
    List<SportItem> sportItems;
    List<SleepItem> sleepItems;
    String sportUploadResult;
    String sleepUploadResult;
    Dialog settingDialog;
    /** 0/1 the sport upload went or failed, then 2/3 the same for sleep. */
    final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                for (SportItem item : sportItems) {
                    item.setUpload(true);
                    FriendInfoDao.saveSportItem(item);
                }
                new SleepUploadThread(DeviceSyncActivity.this).start();
                break;
            case 1:
                ToastUtils.show(R.string.device_upload_failed);
                new SleepUploadThread(DeviceSyncActivity.this).start();
                break;
            case 2:
                for (SleepItem item : sleepItems) {
                    item.setUpload(true);
                    FriendInfoDao.saveSleepItem(item);
                }
                post(new SyncFinishedTask(DeviceSyncActivity.this));
                break;
            case 3:
                ToastUtils.show(R.string.device_upload_failed);
                post(new SyncFinishedTask(DeviceSyncActivity.this));
                break;
            }
        }
    };
    private final List<BelbedorDevice> devices = new ArrayList<BelbedorDevice>();
    private ArrayAdapter<BelbedorDevice> adapter;
    private final BleScanner scanner = new BleScanner();
    private BelbedorDevice syncDevice;
    private int lastAck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.device_sync_title);
        initContentView(R.layout.device_sync_layout, this);
        EventBus.getDefault().register(this);
        scanner.setListener(this);
        scanner.startScan(this);
    }

    @Override
    public void initViews() {
        adapter = new ArrayAdapter<BelbedorDevice>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getModel());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAddress());
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.device_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
    }

    @Override
    public void onScanResult(BluetoothDevice bluetoothDevice, int rssi, boolean bonded) {
        for (BelbedorDevice device : devices) {
            if (device.getAddress().equals(bluetoothDevice.getAddress())) {
                return;
            }
        }
        devices.add(new BelbedorDevice(bluetoothDevice, bluetoothDevice.getName()));
        runOnUiThread(new DeviceSyncRefreshTask(this));
    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice, int rssi, boolean bonded) {
    }

    @Override
    public void onScanResult(BluetoothDevice bluetoothDevice, int rssi) {
    }

    void refreshDeviceList() {
        adapter.notifyDataSetChanged();
    }

    /** Binds the band to the account; the sync starts once the backend agrees. */
    static void startSync(DeviceSyncActivity activity, BelbedorDevice device) {
        activity.scanner.stopScan();
        activity.syncDevice = device;
        activity.showLoadingDialog(activity.getString(R.string.device_syncing));
        new DeviceBindService(activity).bindDevice(PrefsUtils.getString(activity, "currentaccount"),
                device.getAddress(), activity);
    }

    @Override
    public void onResult(RspStringEntity response) {
        if (isResponseError(response)) {
            dismissProgressDialog();
            ToastUtils.show(R.string.device_bind_failed);
            return;
        }
        PrefsUtils.putString(this, "current_device_ID", syncDevice.getAddress());
        PrefsUtils.putString(this, "current_divice_type", syncDevice.getModel());
        BelbedorApplication.currentDevice = syncDevice;
        if (!"Aurora O2".equals(syncDevice.getModel())) {
            // the T2 and M2 sync over their own link, which stores the records and then calls onComplete
            syncDevice.connect(this, this);
            return;
        }
        BelbeDorConnection connection = BelbeDorConnection.getInstance(this);
        connection.setDevice(syncDevice);
        connection.connectWithHandler(this, SleepDataManager.getInstance().getHandler(), this);
    }

    /** The same end as the O2's last record (type 17), which a T2 may have sent among its records. */
    @Override
    public void onComplete() {
        BandEvent end = new BandEvent();
        end.setType(17);
        onEvent(end);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onError(String code, String message) {
        DeviceEvent event = new DeviceEvent();
        event.setType(2);
        EventBus.getDefault().post(event);
    }

    /** The O2 link posts type 2 itself; a lost T2 or M2 link is told the same way here. */
    @Override
    public void onDisconnected() {
        if (!"Aurora O2".equals(syncDevice.getModel())) {
            onError(null, null);
        }
    }

    /**
     * The connection sends the login itself; each ack sends the next command: bind, time, user
     * info, alarms, sleep setting, sport remind (none stored: nothing to ack), step goal, then the
     * requests for the records. The end of the records starts the uploads. The connection sends a
     * login for each of its two subscriptions; the second ack would repeat the chain.
     */
    public void onEvent(BandEvent event) {
        if (event.getType() == lastAck) {
            return;
        }
        lastAck = event.getType();
        BelbeDorConnection connection = BelbeDorConnection.getInstance(this);
        switch (event.getType()) {
        case 10:
            connection.sendBind();
            break;
        case 22:
            connection.syncTime();
            break;
        case 11:
            connection.syncUserInfo();
            break;
        case 13:
            connection.syncAlarms();
            break;
        case 12:
            connection.sendSleepSetting();
            break;
        case 15:
            if (!FriendInfoDao.getSportReminds(userId).isEmpty()) {
                connection.syncSportRemind();
                break;
            }
            // no reminder stored: none goes out to be acked, so on to the step goal
        case 21:
            String target = FriendInfoDao.getStepTarget(userId);
            connection.setStepGoal(target == null ? 10000 : Integer.parseInt(target));
            break;
        case 14:
            connection.requestSleepRecords();
            connection.requestSportSummary();
            break;
        case 17:
            runOnUiThread(new DeviceSyncUpdateTask(this));
            break;
        }
    }

    public void onEventMainThread(DeviceEvent event) {
        if (event.getType() == 7) {
            BelbeDorConnection.getInstance(this).enqueueWrite(event.getData().clone());
        }
        if (event.getType() == 2 && syncDevice != null) {
            dismissProgressDialog();
            ToastUtils.show(R.string.bluetoothconnectfailuretxt);
        }
    }

    void startSyncTask() {
        BelbeDorConnection.getInstance(this).readHardwareVersion();
        sportItems = FriendInfoDao.getSportItemsToUpload(userId);
        sleepItems = FriendInfoDao.getSleepItemsToUpload(userId);
        new SportUploadThread(this).start();
    }

    void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    void unregisterListeners() {
        scanner.stopScan();
        scanner.setListener(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterListeners();
        super.onDestroy();
    }
}
