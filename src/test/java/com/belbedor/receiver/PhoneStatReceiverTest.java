/*
 * Checks that an incoming call and an SMS, sent as system broadcasts, reach a synced T2 band as
 * texts. The test grants phone-state and Bluetooth permissions, resets the PacketQueue singleton,
 * signs in and syncs a T2Band. Contact lookups are answered with a cursor naming Bob, and tearDown
 * drops the band link.
 */
package com.belbedor.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.belbedor.band.T2Band;
import com.belbedor.device.PacketQueue;
import com.belbedor.obandapp.DeviceSyncActivityTest;
import com.belbedor.obandapp.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

	/** An SMS-DELIVER from 5551234 saying "hi"; a long message comes as several. */
	private static final String PDU = "00040781551532f400002130132143650002e834";

	@Test
	public void aCallAndAMessageReachTheSyncedT2Band() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_CONNECT);
		// A fresh PacketQueue, so that packets queued in an earlier test are not sent to this
		// band.
		ReflectionHelpers.setStaticField(PacketQueue.class, "instance", null);
		SignedIn.account(app);
		final T2Band band = DeviceSyncActivityTest.syncT2(app, "00:11:22:33:44:88");
		// Content queries now get this one-row cursor, so a lookup of any number yields "Bob".
		RoboCursor contact = new RoboCursor();
		contact.setColumnNames(Collections.singletonList("display_name"));
		contact.setResults(new Object[][] { { "Bob" } });
		shadowOf(app.getContentResolver()).setCursor(contact);

		// Ringing call state plus the broadcast with the number; the band must get the number
		// itself as its first text.
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
		SignedIn.idleUntil(() -> band.getTexts().size() == 1);
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Hex to bytes, two digits per byte, so the array is half the string's length.
		byte[] pdu = new byte[PDU.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
		}
		// Two copies of the PDU arrive in one broadcast; the band must get one text: the contact
		// name, a newline, then both bodies joined.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu, pdu }));
		SignedIn.idleUntil(() -> band.getTexts().size() == 2);
		assertEquals(Arrays.asList("5551234", "Bob\nhihi"), band.getTexts());
	}

	@After
	public void tearDown() {
		DeviceSyncActivityTest.dropT2Link();
	}
}
