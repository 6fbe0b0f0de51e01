package com.belbedor.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.belbedor.band.O2Band;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.event.BandEvent;
import com.belbedor.protocol.BandDataTest;
import com.belbedor.protocol.SleepDataManager;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

@RunWith(RobolectricTestRunner.class)
public class O2BandConnectionTest {

	private final Set<Integer> acked = new ConcurrentSkipListSet<Integer>();

	public void onEvent(BandEvent event) {
		acked.add(event.getType());
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	@Test
	public void connectsLogsInAndStoresASync() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		PrefsUtils.putString(app, "currentuserid", "u1");
		for (Class<?> c : new Class<?>[] { PacketQueue.class, BelbeDorConnection.class, SleepDataManager.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		EventBus.getDefault().register(this);
		BelbeDorConnection connection = BelbeDorConnection.getInstance(app);
		BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		connection.setDevice(new BelbedorDevice(device, "Aurora O2"));
		connection.connectWithHandler(app, SleepDataManager.getInstance().getHandler(), null);
		shadowOf(Looper.getMainLooper()).idle();

		List<byte[]> records = Arrays.asList(BandDataTest.payload(7, 0),
				BandDataTest.payload(2, 1, BandDataTest.sport(4, 120, 5000)),
				BandDataTest.payload(5, 2, BandDataTest.sleep(1320, 1), BandDataTest.sleep(1700, 0)),
				BandDataTest.payload(3, 2, BandDataTest.sleep(1380, 2), BandDataTest.sleep(1430, 1)),
				BandDataTest.payload(8, 0));
		O2Band band = new O2Band(records);
		BluetoothGatt gatt = connection.gatt;
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		for (BluetoothGattService service : band.getServices()) {
			shadow.addDiscoverableService(service);
		}
		shadow.setGattCallback(band.attach(shadow.getGattCallback()));
		shadow.notifyConnection(device.getAddress());

		await(10);
		connection.syncTime();
		await(11);
		connection.requestSleepRecords();
		await(17);
		assertEquals(120, FriendInfoDao.getSportItems(ConvertUtils.parseDate("2021-03-31", "yyyy-MM-dd"), "u1")
				.get(0).getStepCount());
		assertEquals(Collections.singletonList("2021-03-31 1380-1430 1"), BandDataTest.sleepRows(app));
	}

	private void await(int type) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!acked.contains(type) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("band event " + type, acked.contains(type));
	}
}
