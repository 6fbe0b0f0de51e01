/*
 * Drives BelbeDorConnection's sync commands and both battery callbacks against a Robolectric
 * Bluetooth device. setUp stores u1 as the current user and clears the PacketQueue and
 * BelbeDorConnection singletons, so each test gets new ones. It then marks the queue as running.
 * Each command's frame waits in commands, where sent polls frames in order and checks the header.
 * The payload is then decoded against what the test saved.
 */
package com.belbedor.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ContentValues;
import android.content.Context;

import com.belbedor.bean.AlarmClockItem;
import com.belbedor.bean.User;
import com.belbedor.database.DbHelper;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.event.SyncEvent;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BandCommandTest {

	private Context app;
	private final List<Integer> levels = new ArrayList<Integer>();
	private BluetoothDevice band;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Every row saved below carries this user id.
		PrefsUtils.putString(app, "currentuserid", "u1");
		ReflectionHelpers.setStaticField(PacketQueue.class, "instance", null);
		ReflectionHelpers.setStaticField(BelbeDorConnection.class, "instance", null);
		// no queue threads: the commands stay in the queue to be read
		ReflectionHelpers.setField(PacketQueue.getInstance(), "running", true);
		new FriendInfoDao(app);
		band = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
	}

	@Test
	public void commandsCarryTheirPayloads() {
		BelbeDorConnection c = BelbeDorConnection.getInstance(app);
		// A Robolectric-made BluetoothGatt for the device, placed directly in the connection's
		// gatt field.
		c.gatt = ShadowBluetoothGatt.newInstance(band);

		c.syncTime();
		Calendar now = Calendar.getInstance();
		int time = ByteUtil.toInt(sent(2, 1, c.timeIndex));
		// The clock is packed into one int: years since 2000 from bit 26 up, month 1 to 12 in bits
		// 22-25, and the day in bits 17-21.
		assertEquals(now.get(Calendar.YEAR) - 2000, time >>> 26);
		assertEquals(now.get(Calendar.MONTH) + 1, (time >> 22) & 15);
		assertEquals(now.get(Calendar.DATE), (time >> 17) & 31);

		AlarmClockItem alarm = new AlarmClockItem();
		alarm.setUserId("u1");
		alarm.setHour(7);
		alarm.setMin(30);
		alarm.setRepeat("1,3,7");
		FriendInfoDao.insertAlarm(alarm);
		c.syncAlarms();
		byte[] a = sent(2, 2, c.alarmIndex);
		// Byte 0 holds bits 32-39 and bytes 1-4 the low 32 bits. The mask keeps them unsigned, so
		// a high bit in byte 1 does not sign-extend.
		long value = ((long) (a[0] & 0xFF) << 32) | (ByteUtil.toInt(Arrays.copyOfRange(a, 1, 5)) & 0xFFFFFFFFL);
		// Each repeat day sets bit day-1, so days 1, 3 and 7 give 1 + 4 + 64 = 69. The minute sits
		// in bits 14-19 and the hour in bits 20-24.
		assertEquals(69, value & 127);
		assertEquals(30, (value >> 14) & 63);
		assertEquals(7, (value >> 20) & 31);

		User user = new User();
		user.setId("u1");
		user.setSex("1");
		user.setAgeRange("20-29");
		user.setHeight("170.5");
		user.setWeight("60");
		FriendInfoDao.saveUser(user);
		c.syncUserInfo();
		// Sex 1 at bit 31, the age range 20-29 as 24 from bit 24, the height 170.5 cut to 170 from
		// bit 15, and the weight 60 from bit 5, all in four bytes.
		assertArrayEquals(ByteUtil.toBytes(1L << 31 | 24 << 24 | 170 << 15 | 60 << 5, 4), sent(2, 16, c.userInfoIndex));

		c.sendSleepSetting();
		// No sleep setting is saved in this test; this is the payload expected without one.
		assertArrayEquals(new byte[] { 22, 0, 8, 0 }, sent(5, 13, c.sleepIndex));

		ContentValues remind = new ContentValues();
		remind.put("user_id", "u1");
		remind.put("start_hour", 9);
		remind.put("end_hour", 18);
		remind.put("isopen", 0);
		remind.put("spacing", 60);
		remind.put("repeat", "2,6");
		// Inserted in raw SQL, outside the DAO.
		new DbHelper(app).getWritableDatabase().insert("sport_remind", null, remind);
		c.syncSportRemind();
		// Spacing 60 and hours 9 and 18 appear as they are. Days 2 and 6 set bits 1 and 5, giving
		// 2 + 32 = 34.
		assertArrayEquals(new byte[] { 0, 1, 0, 50, 60, 9, 18, 34 }, sent(2, 33, c.sportRemindIndex));

		c.setStepGoal(8000);
		// 8000 is 0x1F40, sent high byte first in four bytes.
		assertArrayEquals(new byte[] { 0, 0, 0x1f, 0x40 }, sent(2, 5, c.goalIndex));
	}

	/**
	 * greenrobot EventBus calls a registered subscriber's public onEvent method; each SyncEvent
	 * value delivered here is recorded.
	 */
	public void onEvent(SyncEvent event) {
		levels.add(event.getValue());
	}

	@Test
	public void aBatteryReadPostsItsLevelAndAFailedOneNothing() {
		BelbeDorConnection o2 = BelbeDorConnection.getInstance(app);
		BelbedorDevice t2 = new BelbedorDevice(band, "T2");
		// The standard Bluetooth Battery Level characteristic.
		UUID level = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
		o2.batteryCharacteristic = new BluetoothGattCharacteristic(level, BluetoothGattCharacteristic.PROPERTY_READ, 0);
		t2.batteryCharacteristic = new BluetoothGattCharacteristic(level, BluetoothGattCharacteristic.PROPERTY_READ, 0);
		EventBus.getDefault().register(this);
		// Each callback gets the same two reads: first status 133, then status 0 (GATT_SUCCESS)
		// with level 80. Only the second read may post.
		for (BluetoothGattCallback link : new BluetoothGattCallback[] { o2.gattCallback, t2.gattCallback }) {
			BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(level, BluetoothGattCharacteristic.PROPERTY_READ, 0);
			link.onCharacteristicRead(null, read, 133);
			read.setValue(new byte[] { 80 });
			link.onCharacteristicRead(null, read, 0);
		}
		EventBus.getDefault().unregister(this);
		// One 80 from each callback, and nothing from the failed reads.
		assertEquals(Arrays.asList(80, 80), levels);
	}

	/** The next queued frame: its index, class and command checked, its value returned. */
	private static byte[] sent(int classCode, int command, int index) {
		PacketCommand packet = PacketQueue.getInstance().commands.poll();
		byte[] frame = packet.getData();
		assertEquals(index, packet.getIndex());
		// The packet's own index must also appear in frame bytes 6-7. The class is byte 8, the
		// command is byte 10, and the payload starts at byte 13.
		assertEquals(index, ByteUtil.toInt(Arrays.copyOfRange(frame, 6, 8)));
		assertEquals(classCode, frame[8]);
		assertEquals(command, frame[10]);
		return Arrays.copyOfRange(frame, 13, frame.length);
	}
}
