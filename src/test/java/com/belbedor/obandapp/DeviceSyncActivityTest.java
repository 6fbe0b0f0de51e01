package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.belbedor.band.O2Band;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SportItem;
import com.belbedor.bean.User;
import com.belbedor.context.AppContext;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.device.BelbedorDevice;
import com.belbedor.device.PacketQueue;
import com.belbedor.event.BandEvent;
import com.belbedor.protocol.BandDataTest;
import com.belbedor.protocol.SleepDataManager;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncActivityTest {
    private final List<Integer> acks = Collections.synchronizedList(new ArrayList<Integer>());
    private Application app;

    public void onEvent(BandEvent event) {
        acks.add(event.getType());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        for (Class<?> c : new Class<?>[] { PacketQueue.class, BelbeDorConnection.class, SleepDataManager.class }) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        String account = UUID.randomUUID() + "@mail.com";
        UserInfoApi.registerThirdParty(account, "secret", 1, "Ann", "qq", "");
        PrefsUtils.putString(app, "currentaccount", account);
        PrefsUtils.putString(app, "currentuserid", "u1");
        new FriendInfoDao(app);
        User user = new User();
        user.setId("u1");
        FriendInfoDao.saveUser(user);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void syncChainsCommandsOnAcksStoresAndUploads() throws Exception {
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        DeviceSyncActivity.startSync(activity, new BelbedorDevice(device, "Aurora O2"));
        final BelbeDorConnection connection = BelbeDorConnection.getInstance(app);
        await(() -> connection.gatt != null);
        assertEquals("00:11:22:33:44:55", PrefsUtils.getString(app, "current_device_ID"));
        assertEquals("Aurora O2", PrefsUtils.getString(app, "current_divice_type"));

        O2Band band = new O2Band(Arrays.asList(BandDataTest.payload(7, 0),
                BandDataTest.payload(2, 1, BandDataTest.sport(4, 120, 5000)),
                BandDataTest.payload(5, 2, BandDataTest.sleep(1320, 1), BandDataTest.sleep(1700, 0)),
                BandDataTest.payload(3, 2, BandDataTest.sleep(1380, 2), BandDataTest.sleep(1430, 1)),
                BandDataTest.payload(8, 0)));
        ShadowBluetoothGatt shadow = shadowOf(connection.gatt);
        for (BluetoothGattService service : band.getServices()) {
            shadow.addDiscoverableService(service);
        }
        shadow.setGattCallback(band.attach(shadow.getGattCallback()));
        shadow.notifyConnection(device.getAddress());

        await(activity::isFinishing);
        SignedIn.idleUntil(() -> band.getAcks().size() == 5);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), band.getAcks());
        // login, bind, time, user info, alarms, sleep setting acked; no reminder stored; step goal; records
        assertEquals(Arrays.asList(10, 22, 11, 13, 12, 15, 14, 16, 19, 18, 17),
                new ArrayList<Integer>(new LinkedHashSet<Integer>(acks)));
        assertEquals(120, FriendInfoDao.getSportItems(ConvertUtils.parseDate("2021-03-31", "yyyy-MM-dd"), "u1")
                .get(0).getStepCount());
        assertTrue(FriendInfoDao.getSportItemsToUpload("u1").isEmpty());
        assertTrue(FriendInfoDao.getSleepItemsToUpload("u1").isEmpty());
    }

    @Test
    public void failedUploadsLeaveTheRowsToUploadAndStillClose() throws Exception {
        SportItem sport = new SportItem();
        sport.setUserId("u1");
        sport.setItemDate(new Date());
        FriendInfoDao.saveSportItem(sport);
        SleepItem sleep = new SleepItem();
        sleep.setUserId("u1");
        FriendInfoDao.saveSleepItem(sleep);
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        BackendServer.stop();
        activity.startSyncTask();
        await(activity::isFinishing);
        assertEquals(1, FriendInfoDao.getSportItemsToUpload("u1").size());
        assertEquals(1, FriendInfoDao.getSleepItemsToUpload("u1").size());
        assertEquals(app.getString(R.string.sydatatoservertxt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void t2AsksForNotificationAccessUnlessGrantedOrOff() throws Exception {
        ActivityController<DeviceSyncActivity> controller = Robolectric.buildActivity(DeviceSyncActivity.class).setup();
        DeviceSyncActivity activity = controller.get();
        BluetoothDevice t2 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(t2).setName("T2");
        activity.onScanResult(t2, -50, false);
        ListView list = (ListView) activity.findViewById(R.id.device_list);
        list.performItemClick(null, 0, 0);
        assertTrue(activity.settingDialog.isShowing());

        new ShowSettingDialogListener(activity).onCheckedChanged(null, true);
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        PrefsUtils.remove(app, "wether_show_setting_dialog");
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.belbedor.obandapp/.N");
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        controller.destroy();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
