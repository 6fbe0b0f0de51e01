/*
 * Runs the backend client services (DeviceBindService, UserInfoApi and SettingService) against
 * BackendServer started at the SSO URL, registering a fresh random account before each test.
 * Callbacks arrive through the main looper, so await idles that looper until a callback has filled
 * an AtomicReference or ten seconds pass. The tests cover a bind, list and relieve cycle, the two
 * WeChat calls, and a request to a stopped server, which must reach its callback with null.
 */
package com.belbedor.protocol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belbedor.bean.BaseResponse;
import com.belbedor.bean.RspBindedDevice;
import com.belbedor.context.AppContext;
import com.belbedor.stubs.BackendServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** The backend client's services against the running stand-in, through Volley and HttpUtils. */
@RunWith(RobolectricTestRunner.class)
public class BackendServiceTest {
    private Context context;
    private String account;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Started before each test; the failure test stops it and then starts it again.
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        account = UUID.randomUUID() + "@mail.com";
        // registerThirdParty returns the raw body directly, and its code must be "ok" before any
        // test runs.
        assertEquals("ok", code(UserInfoApi.registerThirdParty(account, "secret", 1, "Ann", "qq", "")));
    }

    /**
     * Returns null if nothing arrives within 10 s; the 20 ms sleep gives work off the main thread
     * time between idles.
     */
    private static <T> T await(AtomicReference<T> box) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (box.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return box.get();
    }

    private static String code(String body) {
        return new Gson().fromJson(body, BaseResponse.class).getCode();
    }

    @Test
    public void devicesAreBoundListedAndRelieved() throws Exception {
        DeviceBindService service = new DeviceBindService(context);
        AtomicReference<BaseResponse> bound = new AtomicReference<>();
        service.bindDevice(account, "AA:BB", bound::set);
        assertEquals("ok", await(bound).getCode());
        AtomicReference<RspBindedDevice> devices = new AtomicReference<>();
        service.getDeviceUsers(account, "AA:BB", devices::set);
        assertEquals("AA:BB", await(devices).getResult().get(0).getDeviceCode());
        // Each reference is reset before reuse; otherwise await would return the previous answer
        // at once.
        bound.set(null);
        service.relieveDevice(account, "AA:BB", bound::set);
        assertEquals("ok", await(bound).getCode());
        devices.set(null);
        service.getUserDevices(account, devices::set);
        assertTrue(await(devices).getResult().isEmpty());
    }

    @Test
    public void weChatAnswersComeRaw() throws Exception {
        AtomicReference<String[]> token = new AtomicReference<>();
        UserInfoApi api = new UserInfoApi(context);
        // The token callback gets openId first, then accessToken, while requestUserInfo takes them
        // the other way round, token first.
        api.requestAccessToken("CODE1", (openId, accessToken) -> token.set(new String[] {openId, accessToken}));
        assertNotNull(await(token)[1]);
        AtomicReference<String> head = new AtomicReference<>();
        api.requestUserInfo(token.get()[1], token.get()[0], r -> head.set(r.getHeadimgurl()));
        assertNotNull(await(head));
    }

    @Test
    public void failedRequestsReachTheCallbackWithNull() throws Exception {
        // The server is stopped first, so the request fails at the connection.
        BackendServer.stop();
        try {
            AtomicReference<Boolean> called = new AtomicReference<>();
            // Preset to "none" so that a null afterwards shows the callback really passed null;
            // called records that it ran, which a null answer cannot show.
            AtomicReference<Object> answer = new AtomicReference<>("none");
            new SettingService(context).loadDietSettings(account, r -> {
                answer.set(r);
                called.set(true);
            });
            await(called);
            assertNull(answer.get());
        } finally {
            // Restarted in finally, so a failed assertion does not leave later tests without a
            // server.
            BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        }
    }
}
