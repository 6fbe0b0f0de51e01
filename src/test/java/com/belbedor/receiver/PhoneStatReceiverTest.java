package com.belbedor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.belbedor.device.BelbedorDevice;
import com.belbedor.device.BelbedorRequest;
import com.belbedor.device.PacketQueue;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.utils.ConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class PhoneStatReceiverTest {

	/** An SMS-DELIVER from 5551234 saying "hi". */
	private static final String PDU = "00040781551532f400002130132143650002e834";

	@Test
	public void ringingAndMessagesBecomeBandRequests() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ReflectionHelpers.setStaticField(PacketQueue.class, "instance", null);
		// no queue threads: the requests stay in the queue to be read
		ReflectionHelpers.setField(PacketQueue.getInstance(), "running", true);
		BelbedorApplication.currentDevice = new BelbedorDevice(
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), "T2");
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		Queue<BelbedorRequest> requests = PacketQueue.getInstance().getRequests();

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("01" + ConvertUtils.bytesToHex("5551234".getBytes()), requests.poll().getCommand());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		byte[] pdu = new byte[PDU.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
		}
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
		shadowOf(Looper.getMainLooper()).idle();
		String sms = requests.poll().getCommand();
		assertTrue(sms, sms.startsWith("02") && sms.endsWith(ConvertUtils.bytesToHex("\nhi".getBytes())));
		assertTrue(requests.isEmpty());
	}
}
