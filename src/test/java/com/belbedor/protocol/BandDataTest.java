/*
 * Exercises the band protocol side in two parts. FrameHandler joins notification pieces into
 * frames, checks their CRC-16 and acks them. SleepDataManager turns record payloads into sport and
 * sleep rows in the database for user u1. The onEvent methods gather the BandEvents and
 * DeviceEvents posted on the default EventBus into events, so each test reads what was posted, in
 * order. setUp resets the SleepDataManager singleton so parse state does not carry over between
 * tests, and the static helpers build payloads, sport and sleep records and read back sleep rows.
 */
package com.belbedor.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.os.Message;

import com.belbedor.bean.SportItem;
import com.belbedor.database.DbHelper;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.device.BelbeDorConnection;
import com.belbedor.event.BandEvent;
import com.belbedor.event.DeviceEvent;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.DigestUtils;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BandDataTest {

	/**
	 * First byte of each frame header built here.
	 */
	private static final byte AB = (byte) 0xab;
	/**
	 * Kept in posting order; cleared between steps so that indices start at 0 again.
	 */
	private final List<Object> events = new ArrayList<Object>();
	private Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		PrefsUtils.putString(app, "currentuserid", "u1");
		// Clearing the singleton keeps getInstance from handing back a manager, and its state,
		// from an earlier test.
		ReflectionHelpers.setStaticField(SleepDataManager.class, "instance", null);
		// This EventBus finds the onEvent methods below by name; the unregister in tearDown stops
		// later tests' events from landing here.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(BandEvent event) {
		events.add(event);
	}

	public void onEvent(DeviceEvent event) {
		events.add(event);
	}

	@Test
	public void framesAreJoinedCheckedAndAcked() {
		FrameHandler handler = new FrameHandler(SleepDataManager.getInstance());
		// The ack's sequence 9 matches both the connection's loginIndex and the last command, and
		// it must post event type 10.
		BelbeDorConnection.getInstance(app).loginIndex = 9;
		BelbedorApplication.setLastCommand(9);
		// An ack frame: flag 0x10 in byte 1, zero length, ff ff in the checksum bytes, and
		// sequence 0 9 at the end.
		feed(handler, new byte[] { AB, 0x10, 0, 0, (byte) 0xff, (byte) 0xff, 0, 9 });
		assertEquals(10, ((BandEvent) events.get(0)).getType());

		byte[] payload = { 1, 0, 1, 0, 2, 42, 7 };
		// The header carries the payload length 7 and its CRC-16, high byte first, with sequence
		// 5; the payload then follows in two pieces of 4 and 3 bytes that the handler must join.
		int crc = DigestUtils.crc16(payload);
		events.clear();
		feed(handler, new byte[] { AB, 0, 0, 7, (byte) (crc >> 8), (byte) crc, 0, 5 },
				Arrays.copyOfRange(payload, 0, 4), Arrays.copyOfRange(payload, 4, 7));
		// The handler must first ack sequence 5 with the same ack layout as above.
		assertArrayEquals(new byte[] { AB, 0x10, 0, 0, (byte) 0xff, (byte) 0xff, 0, 5 },
				((DeviceEvent) events.get(0)).getData());
		// Next comes type 23, whose value 42 and extra 7 are the payload's last two bytes.
		BandEvent info = (BandEvent) events.get(1);
		assertEquals(23, info.getType());
		assertEquals(42, info.getValue());
		assertEquals(7, info.getExtra());

		events.clear();
		// A frame whose checksum low byte is off by one, and an ack flagged 0x30, must each post
		// nothing, not even an ack.
		feed(handler, new byte[] { AB, 0, 0, 7, (byte) (crc >> 8), (byte) (crc + 1), 0, 6 }, payload);
		feed(handler, new byte[] { AB, 0x30, 0, 0, (byte) 0xff, (byte) 0xff, 0, 9 });
		assertTrue(events.isEmpty());
	}

	@Test
	public void sportPacketBecomesHourRows() {
		SleepDataManager manager = SleepDataManager.getInstance();
		// The key 2 records are sent between empty key 7 and key 8 payloads, all dated 2021-03-31.
		manager.parsePacket(payload(7, 0));
		// Slot 4 must land in hour 1 of 2021-03-31 and slot 100 on 2021-04-01; calories 12345 come
		// back as "12.345".
		manager.parsePacket(payload(2, 2, sport(4, 100, 12345), sport(100, 50, 1000)));
		manager.parsePacket(payload(8, 0));
		List<SportItem> first = FriendInfoDao.getSportItems(ConvertUtils.parseDate("2021-03-31", "yyyy-MM-dd"), "u1");
		List<SportItem> next = FriendInfoDao.getSportItems(ConvertUtils.parseDate("2021-04-01", "yyyy-MM-dd"), "u1");
		assertEquals(1, first.size());
		assertEquals(1, first.get(0).getHour());
		assertEquals(100, first.get(0).getStepCount());
		assertEquals("12.345", first.get(0).getCalorie());
		assertEquals(1, next.size());
		assertEquals(50, next.get(0).getStepCount());
		// The last event must be type 17, with extra 12345, the first record's calories.
		BandEvent end = (BandEvent) events.get(events.size() - 1);
		assertEquals(17, end.getType());
		assertEquals(12345, end.getExtra());
	}

	@Test
	public void sleepPacketsBecomeSegmentsWithinTheWindow() {
		SleepDataManager manager = SleepDataManager.getInstance();
		manager.parsePacket(payload(7, 0));
		manager.parsePacket(payload(5, 0));
		manager.parsePacket(payload(5, 2, sleep(1320, 1), sleep(1700, 0)));
		// the night comes in two packets; each record is saved once
		manager.parsePacket(payload(3, 3, sleep(1300, 2), sleep(1380, 2), sleep(1430, 1)));
		manager.parsePacket(payload(3, 2, sleep(1500, 1), sleep(1560, 2)));
		// Only the stretch from minute 1380 is kept, split at midnight: 1430 to 1439 closes
		// 2021-03-31, and minutes 1500 and 1560 become 60 and 120 on 2021-04-01.
		assertEquals(Arrays.asList("2021-03-31 1380-1430 1", "2021-03-31 1430-1439 0", "2021-04-01 0-60 0",
				"2021-04-01 60-120 0"), sleepRows(app));
	}

	/**
	 * Reads every sleep_item row as "date start-end value", ordered by date and start minute, with
	 * the date cut to its first 10 characters (yyyy-MM-dd).
	 */
	public static List<String> sleepRows(Context context) {
		List<String> rows = new ArrayList<String>();
		Cursor c = new DbHelper(context).getReadableDatabase().rawQuery(
				"select item_date, start_mins, end_mins, sleep_value from sleep_item order by item_date, start_mins", null);
		while (c.moveToNext()) {
			rows.add(c.getString(0).substring(0, 10) + " " + c.getInt(1) + "-" + c.getInt(2) + " " + c.getInt(3));
		}
		c.close();
		return rows;
	}

	/** A record payload of class 5 for 2021-03-31: key, value length, date, count, records. */
	public static byte[] payload(int key, int count, byte[]... records) {
		// The value length counts the date (2 bytes), a zero byte, the count byte and the records.
		int length = 4;
		for (byte[] r : records) {
			length += r.length;
		}
		// Year from 2000 in bits 9 and up, month in bits 5 to 8, day in bits 0 to 4: 10752 + 96 +
		// 31 = 10879, stored high byte first as 0x2A, 0x7F.
		int date = (21 << 9) | (3 << 5) | 31;
		// Five header bytes (class, zero, key, zero, length) come before the value.
		byte[] p = new byte[5 + length];
		p[0] = 5;
		p[2] = (byte) key;
		p[4] = (byte) length;
		p[5] = (byte) (date >> 8);
		p[6] = (byte) date;
		p[8] = (byte) count;
		int at = 9;
		for (byte[] r : records) {
			System.arraycopy(r, 0, p, at, r.length);
			at += r.length;
		}
		return p;
	}

	public static byte[] sport(int slot, int steps, int calories) {
		// A 64-bit record: slot from bit 53, steps in bits 39 to 52, calories in bits 16 to 38,
		// and the low 16 bits zero.
		long v = (long) slot << 53 | (long) steps << 39 | (long) calories << 16;
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Byte i takes the 8 bits from bit 56 - 8i up, so the most significant byte comes
			// first.
			b[i] = (byte) (v >> (56 - 8 * i));
		}
		return b;
	}

	public static byte[] sleep(int minute, int status) {
		// Four bytes: the minute of the day, high byte first, then a zero byte, then the status.
		return new byte[] { (byte) (minute >> 8), (byte) minute, 0, (byte) status };
	}

	private static void feed(FrameHandler handler, byte[]... frames) {
		for (byte[] frame : frames) {
			// Each frame goes in its own Message's obj and is handled at once, on this thread,
			// without a looper.
			Message message = Message.obtain();
			message.obj = frame;
			handler.handleMessage(message);
		}
	}
}
