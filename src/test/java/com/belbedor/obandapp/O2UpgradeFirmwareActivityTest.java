/*
 * Exercises the firmware upgrade screen's checks and its transfer. setUp registers a fresh account
 * and stores it with hardware version "1.12". The tests then vary the bound device id, the device
 * type and the system property oband.firmware.version, clearing the property when they finish.
 * messageOfStart opens the screen and returns the first text of the first dialog that is not a
 * ProgressDialog. texts finds that text with a depth-first walk.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.context.AppContext;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class O2UpgradeFirmwareActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        String account = UUID.randomUUID() + "@mail.com";
        UserInfoApi.registerThirdParty(account, "secret", 1, "Ann", "qq", "");
        PrefsUtils.putString(app, "currentaccount", account);
        PrefsUtils.putString(app, "hardware_version", "1.12");
    }

    @Test
    public void firmwareChecksGiveTheirMessages() throws Exception {
        // The checks accumulate preferences, so their order matters. With no device id the screen
        // says none is bound. A bound "T2" gets not-supported. "Aurora O2" with property "1" gets
        // current-is-newest.
        assertEquals(app.getString(R.string.havenotbinddevicetxt), messageOfStart());
        PrefsUtils.putString(app, "current_device_ID", "00:11:22:33:44:55");
        PrefsUtils.putString(app, "current_divice_type", "T2");
        assertEquals(app.getString(R.string.thisdevicenotsupportotatxt), messageOfStart());
        PrefsUtils.putString(app, "current_divice_type", "Aurora O2");
        System.setProperty("oband.firmware.version", "1");
        assertEquals(app.getString(R.string.currentversionisnewesttxt), messageOfStart());
        System.clearProperty("oband.firmware.version");
    }

    @Test
    public void newerFirmwareFindsTheBandAndRunsTheTransfer() throws Exception {
        // Property "2" against the stored hardware version is the case that leads into the scan
        // and transfer.
        System.setProperty("oband.firmware.version", "2");
        PrefsUtils.putString(app, "current_device_ID", "00:11:22:33:44:55");
        PrefsUtils.putString(app, "current_divice_type", "Aurora O2");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        O2UpgradeFirmwareActivity activity = Robolectric.buildActivity(O2UpgradeFirmwareActivity.class).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        // Waits until the activity has registered an LE scan callback with the shadow adapter
        // before results are fed to it.
        while (shadowOf(adapter).getLeScanCallbacks().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A different address with a stronger -40 signal is reported before the bound address at
        // -50. The flow must still complete with the bound device.
        activity.leScanCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:77"), -40, null);
        activity.leScanCallback.onLeScan(adapter.getRemoteDevice("00:11:22:33:44:55"), -50, null);
        // Two seconds of looper time let the transfer finish. The screen must then close, show the
        // close-Bluetooth tip and leave the adapter disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.tips_close_bluetooth), ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.isEnabled());
        System.clearProperty("oband.firmware.version");
    }

    private static String messageOfStart() throws InterruptedException {
        // Clears recorded dialogs so the latest one comes from this start.
        ShadowDialog.reset();
        Robolectric.buildActivity(O2UpgradeFirmwareActivity.class).setup();
        long deadline = System.currentTimeMillis() + 10000;
        // Progress dialogs are skipped, and the loop keeps idling until another dialog appears or
        // 10 s pass.
        while ((ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Returns the first non-empty TextView text in depth-first order. A TextView with empty text
     * is passed over, and if no text is found the result is "".
     */
    private static String texts(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; text.isEmpty() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text = texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }
}
