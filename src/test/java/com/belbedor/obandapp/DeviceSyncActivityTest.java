/*
 * Runs DeviceSyncActivity through band syncs on Robolectric's Bluetooth shadows, with band classes
 * from com.belbedor.band answering on the GATT link. Each test then checks FriendInfoDao, prefs,
 * toasts and what the server holds. A sync builds the screen, starts or picks a device, and waits
 * for the link object; play then wires the band into the link and reports it connected. The test
 * listens on the default EventBus and keeps each BandEvent type in acks. Singletons holding the
 * link, packet queue and sleep data are reset around each test.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import com.belbedor.band.GattBand;
import com.belbedor.band.O2Band;
import com.belbedor.band.T2Band;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SportItem;
import com.belbedor.context.AppContext;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.device.BelbedorDevice;
import com.belbedor.device.PacketQueue;
import com.belbedor.event.BandEvent;
import com.belbedor.network.HttpUtils;
import com.belbedor.protocol.BandDataTest;
import com.belbedor.protocol.SleepDataManager;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceSyncActivityTest {
    /**
     * Synchronized because EventBus delivers onEvent on the posting thread, which need not be the
     * test thread.
     */
    private final List<Integer> acks = Collections.synchronizedList(new ArrayList<Integer>());
    private Application app;

    /**
     * EventBus finds this method through the onEvent name; every type is kept in arrival order,
     * repeats included.
     */
    public void onEvent(BandEvent event) {
        acks.add(event.getType());
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted so the screen's Bluetooth calls are not refused for lack of permission.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        for (Class<?> c : new Class<?>[] { PacketQueue.class, BelbeDorConnection.class, SleepDataManager.class }) {
            // The cached instance of each class is cleared, so this test gets new ones built for
            // its application.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        SignedIn.account(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // a screen a test left open would still take the band's events, and drive the next test's sync too
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        dropT2Link();
    }

    /** The T2 link is static: later tests start without it. */
    public static void dropT2Link() {
        ReflectionHelpers.setStaticField(BelbedorDevice.class, "bluetoothGatt", null);
    }

    /** An O2 band's sync from the screen, to its end: a sport record and a night. */
    private O2Band syncO2() throws Exception {
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        // The default adapter gives a shadowed remote device for any address.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        DeviceSyncActivity.startSync(activity, new BelbedorDevice(device, "Aurora O2"));
        final BelbeDorConnection connection = BelbeDorConnection.getInstance(app);
        // The connection's gatt is set only once startSync has opened the link, and play needs it.
        await(() -> connection.gatt != null);
        O2Band band = new O2Band(Arrays.asList(BandDataTest.payload(7, 0),
                BandDataTest.payload(2, 1, BandDataTest.sport(4, 120, 5000)),
                BandDataTest.payload(5, 2, BandDataTest.sleep(1320, 1), BandDataTest.sleep(1700, 0)),
                BandDataTest.payload(3, 2, BandDataTest.sleep(1380, 2), BandDataTest.sleep(1430, 1)),
                BandDataTest.payload(8, 0)));
        play(band, connection.gatt);
        // The screen finishes itself once the sync is over.
        await(activity::isFinishing);
        return band;
    }

    @Test
    public void syncChainsCommandsOnAcksStoresAndUploads() throws Exception {
        O2Band band = syncO2();
        // The device's address and name are kept in prefs after the sync.
        assertEquals("00:11:22:33:44:55", PrefsUtils.getString(app, "current_device_ID"));
        assertEquals("Aurora O2", PrefsUtils.getString(app, "current_divice_type"));
        // band.getAcks() holds five entries, numbered 0 to 4 in order.
        SignedIn.idleUntil(() -> band.getAcks().size() == 5);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), band.getAcks());
        // login, bind, time, user info, alarms, sleep setting acked; no reminder stored; step goal; records
        assertEquals(Arrays.asList(10, 22, 11, 13, 12, 15, 14, 16, 19, 18, 17),
                new ArrayList<Integer>(new LinkedHashSet<Integer>(acks)));
        // The sport record's 120 steps are stored under 2021-03-31.
        assertEquals(120, FriendInfoDao.getSportItems(ConvertUtils.parseDate("2021-03-31", "yyyy-MM-dd"), "u1")
                .get(0).getStepCount());
        // Empty to-upload lists mean every row was sent to the server.
        assertTrue(FriendInfoDao.getSportItemsToUpload("u1").isEmpty());
        assertTrue(FriendInfoDao.getSleepItemsToUpload("u1").isEmpty());
    }

    @Test
    public void t2SyncsOverItsOwnLinkStoresEveryRecordAndUploads() throws Exception {
        // Two sport records, of 1500 and 700 steps, which are summed below to 2200.
        syncT2(app, "00:11:22:33:44:77", BandDataTest.payload(2, 2, BandDataTest.sport(32, 1500, 5000),
                BandDataTest.sport(33, 700, 2000)));
        int steps = 0;
        for (SportItem item : FriendInfoDao.getSportItems(ConvertUtils.parseDate("2021-03-31", "yyyy-MM-dd"), "u1")) {
            steps += item.getStepCount();
        }
        assertEquals(2200, steps);
        assertTrue(FriendInfoDao.getSportItemsToUpload("u1").isEmpty());
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("serviceName", "sportDetailService");
        form.put("method", "getSportsByDate");
        form.put("parameters", "{\"account\":\"" + PrefsUtils.getString(app, "currentaccount") + "\",\"date\":\"2021-03-31\"}");
        // The server is asked directly over HTTP, to show that both records arrived; the reply
        // also serves as the failure message.
        String uploaded = HttpUtils.request(AppContext.getInstance().getUrl("SSO"), form, "POST");
        assertTrue(uploaded, uploaded.contains("\"stepCount\":1500") && uploaded.contains("\"stepCount\":700"));
    }

    @Test
    public void t2AfterAnO2ReadsItsRecordsInASessionOfItsOwn() throws Exception {
        // After a finished O2 sync, a second account with user id u2 syncs a T2, whose sleep rows
        // must reach the server under the new account.
        syncO2();
        String account = UUID.randomUUID() + "@mail.com";
        // The reply is not checked; the account only needs to exist on the server.
        UserInfoApi.registerThirdParty(account, "secret1", 1, "Ann", "qq", "");
        PrefsUtils.putString(app, "currentaccount", account);
        PrefsUtils.putString(app, "currentuserid", "u2");
        syncT2(app, "00:11:22:33:44:88", BandDataTest.payload(7, 0),
                BandDataTest.payload(5, 2, BandDataTest.sleep(1320, 1), BandDataTest.sleep(1800, 0)),
                BandDataTest.payload(3, 3, BandDataTest.sleep(1380, 2), BandDataTest.sleep(1500, 1),
                        BandDataTest.sleep(1800, 2)),
                BandDataTest.payload(8, 0));
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("serviceName", "sleepDetailService");
        form.put("method", "getSleepInfoSplit");
        form.put("parameters", "{\"account\":\"" + account + "\",\"endTime\":\"2021-04-01\"}");
        List<String> rows = new ArrayList<String>();
        for (JsonElement day : JsonParser.parseString(HttpUtils.request(AppContext.getInstance().getUrl("SSO"), form,
                "POST")).getAsJsonObject().getAsJsonArray("result")) {
            for (JsonElement row : day.getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                // Each row becomes the date cut to 10 characters, then the start-end minutes, then
                // v with the sleep value.
                rows.add(o.get("itemDate").getAsString().substring(0, 10) + " " + o.get("startMinutes").getAsInt() + "-"
                        + o.get("endMinutes").getAsInt() + " v" + o.get("sleepValue").getAsInt());
            }
        }
        assertEquals(Arrays.asList("2021-03-31 1380-1439 v1", "2021-04-01 0-60 v1", "2021-04-01 60-360 v0"), rows);
    }

    @Test
    public void lostT2LinkTellsTheUserAndClosesTheDialog() throws Exception {
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        BluetoothGatt gatt = pickT2(app, activity, "00:11:22:33:44:99");
        // Reports a disconnect straight to the screen's GATT callback, with status 0.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 0, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.bluetoothconnectfailuretxt), ShadowToast.getTextOfLatestToast());
        // The failure toast shows, and the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void t2WithoutABatteryServiceTellsTheUser() throws Exception {
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        // A T2 band with no records to send.
        T2Band band = new T2Band(Collections.<byte[]>emptyList());
        // Drops the service at index 2 from the band's list, so the link offers one service fewer.
        band.getServices().remove(2);
        play(band, pickT2(app, activity, "00:11:22:33:44:66"));
        String failed = app.getString(R.string.bluetoothconnectfailuretxt);
        // Waits for this particular toast, not just any toast.
        SignedIn.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    /** A T2 band picked from the list (notification access granted) and synced with these records; the screen has ended. */
    public static T2Band syncT2(Application app, String address, byte[]... records) throws Exception {
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        T2Band band = new T2Band(Arrays.asList(records));
        play(band, pickT2(app, activity, address));
        // Done when the screen finishes at the end of the sync.
        await(activity::isFinishing);
        return band;
    }

    /** The link the screen opened once the backend took the bind of a T2 picked from its list. */
    private static BluetoothGatt pickT2(Application app, DeviceSyncActivity activity, String address) throws Exception {
        // Lists the app in enabled_notification_listeners, which counts as granted notification
        // access, so picking a T2 skips the setting dialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.belbedor.obandapp/.N");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName("T2");
        // Feeds a scan result straight in, at RSSI -50, as if scanning had found the device.
        activity.onScanResult(device, -50, false);
        ((ListView) activity.findViewById(R.id.device_list)).performItemClick(null, 0, 0);
        // The item click leads to the screen opening a GATT link, which the device's shadow
        // records.
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    /** The band stand-in answers on the link, which then connects. */
    private static void play(GattBand band, BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        for (BluetoothGattService service : band.getServices()) {
            // The band's services become discoverable on this link.
            shadow.addDiscoverableService(service);
        }
        // attach takes the screen's callback and returns the one the shadow calls from now on.
        shadow.setGattCallback(band.attach(shadow.getGattCallback()));
        // The connection is reported last, so the services and the callback are already in place.
        shadow.notifyConnection(gatt.getDevice().getAddress());
    }

    @Test
    public void failedUploadsLeaveTheRowsToUploadAndStillClose() throws Exception {
        SportItem sport = new SportItem();
        sport.setUserId("u1");
        sport.setItemDate(new Date());
        // A sport row and a sleep row for u1, both waiting for upload.
        FriendInfoDao.saveSportItem(sport);
        SleepItem sleep = new SleepItem();
        sleep.setUserId("u1");
        FriendInfoDao.saveSleepItem(sleep);
        DeviceSyncActivity activity = Robolectric.buildActivity(DeviceSyncActivity.class).setup().get();
        // Stopped after the screen is built, so only the sync's uploads fail.
        BackendServer.stop();
        // Starts the upload step directly, with no band involved.
        activity.startSyncTask();
        await(activity::isFinishing);
        // The failed uploads leave both rows queued, yet the screen still closes with the
        // sydatatoservertxt toast.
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
        // Without notification access, the first pick opens the setting dialog.
        assertTrue(activity.settingDialog.isShowing());

        // After the switch is checked through ShowSettingDialogListener, the next pick goes
        // straight to a ProgressDialog.
        new ShowSettingDialogListener(activity).onCheckedChanged(null, true);
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        PrefsUtils.remove(app, "wether_show_setting_dialog");
        // With the wether_show_setting_dialog pref removed and access granted instead, a pick
        // again goes straight to a ProgressDialog.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.belbedor.obandapp/.N");
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // Destroys the screen this test left open.
        controller.destroy();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Same polling as FriendsFragmentTest.await but with a 60-second limit: each round idles
        // the main looper and sleeps 20 ms, and the final check fails the test on timeout.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
