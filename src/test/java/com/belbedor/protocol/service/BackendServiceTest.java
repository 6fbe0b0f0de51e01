package com.belbedor.protocol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belbedor.bean.BaseResponse;
import com.belbedor.bean.DataStatistical;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.PageModel;
import com.belbedor.bean.ReqLoginUserEntity;
import com.belbedor.bean.RspBindedDevice;
import com.belbedor.bean.RspLoginUserEntity;
import com.belbedor.bean.RspSportSettingsEntity;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SportItem;
import com.belbedor.bean.SportSetting;
import com.belbedor.bean.User;
import com.belbedor.context.AppContext;
import com.belbedor.image.ThumbnailLoader;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.ImagePathResolver;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        account = UUID.randomUUID() + "@mail.com";
        assertEquals("ok", code(UserInfoApi.registerThirdParty(account, "secret", 1, "Ann", "qq", "")));
    }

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

    private RspLoginUserEntity login(String password) throws InterruptedException {
        AtomicReference<RspLoginUserEntity> box = new AtomicReference<>();
        new UserInfoApi(context).login(new ReqLoginUserEntity(account, password, "mobile"), box::set);
        return await(box);
    }

    @Test
    public void accountsAreRegisteredLoggedInAndChecked() throws Exception {
        assertEquals("F0009", code(UserInfoApi.registerThirdParty(account, "other", 1, "Ann", "qq", "")));
        RspLoginUserEntity refused = login("wrong");
        assertEquals("F0002", refused.getCode());
        assertNull(refused.getResult());
        User user = login("secret").getResult();
        assertEquals("Ann", user.getUserName());
        assertFalse(user.getToken().isEmpty());

        AtomicReference<BaseResponse> changed = new AtomicReference<>();
        new UserInfoApi(context).changePassword(account, ConvertUtils.encrypt("wrong"), ConvertUtils.encrypt("new"),
                "mobile", changed::set);
        assertEquals("F0002", await(changed).getCode());
        changed.set(null);
        new UserInfoApi(context).changePassword(account, ConvertUtils.encrypt("secret"), ConvertUtils.encrypt("new"),
                "mobile", changed::set);
        assertEquals("ok", await(changed).getCode());
        changed.set(null);
        new UserInfoApi(context).updateUser(account, "70", "175", "20-30", "head/x.jpg", "Bea", 60, changed::set);
        assertEquals("ok", await(changed).getCode());
        user = login("new").getResult();
        assertEquals("Bea", user.getUserName());
        assertEquals("60", user.getStepDistance());
    }

    @Test
    public void storedSettingsComeBack() throws Exception {
        SportSetting setting = new SportSetting();
        setting.setId("s1");
        setting.setType("target");
        setting.setValue("8000");
        setting.setSetupTime(new Date());
        HashMap<String, Object> params = Requests.params(context, account);
        params.put("data", Collections.singletonList(setting));
        Requests.post("settingService", "saveSportSettings", params);
        AtomicReference<RspSportSettingsEntity> box = new AtomicReference<>();
        new SettingService(context).loadSportSettings(account, box::set);
        assertEquals("8000", await(box).getResult().get(0).getValue());
    }

    @Test
    public void uploadedDetailsComeBackByDayWithStatistics() throws Exception {
        Date today = new Date();
        SportItem sport = new SportItem();
        sport.setId("p1");
        sport.setItemDate(today);
        sport.setStepCount(1200);
        SportItem sport2 = new SportItem();
        sport2.setId("p2");
        sport2.setItemDate(today);
        sport2.setStepCount(300);
        SleepItem sleep = new SleepItem();
        sleep.setId("l1");
        sleep.setItemDate(today);
        sleep.setCreateTime(today);
        sleep.setStartMinutes(1380);
        sleep.setEndMinutes(420);
        DietItem diet = new DietItem();
        diet.setId("d1");
        diet.setItemDate(today);
        diet.setCaloriesCount(650);
        assertEquals("ok", code(new SportApi(context).upload(Arrays.asList(sport, sport2), account)));
        assertEquals("ok", code(new SettingsApi(context).upload(Collections.singletonList(sleep), account)));
        assertEquals("ok", code(new DietService(context).uploadDiet(Collections.singletonList(diet), account)));

        Date weekAgo = ConvertUtils.offsetDate(ConvertUtils.formatDate(today, "yyyy-MM-dd"), 6);
        AtomicReference<List<? extends List<?>>> sports = new AtomicReference<>();
        new CalorieService(context).getCalorieDetail(account, weekAgo, today, r -> sports.set(r.getResult()));
        assertEquals(7, await(sports).size());
        assertEquals(2, sports.get().get(6).size());
        assertTrue(sports.get().get(5).isEmpty());
        AtomicReference<List<List<SleepItem>>> sleeps = new AtomicReference<>();
        new SportService(context).loadDetailSplit(account, weekAgo, today, r -> sleeps.set(r.getResult()));
        assertEquals(420, await(sleeps).get(6).get(0).getEndMinutes());
        AtomicReference<List<List<DietItem>>> diets = new AtomicReference<>();
        new DietService(context).getDietSplit(account, weekAgo, today, r -> diets.set(r.getResult()));
        assertEquals(650, await(diets).get(6).get(0).getCaloriesCount());

        AtomicReference<List<DataStatistical>> statistics = new AtomicReference<>();
        new DataStatisticsService(context).getDataStatistics(account, ConvertUtils.formatDate(weekAgo, "yyyy-MM-dd"),
                ConvertUtils.formatDate(today, "yyyy-MM-dd"), r -> statistics.set(r.getResult()));
        DataStatistical day = await(statistics).get(0);
        assertEquals(1, statistics.get().size());
        assertEquals(1500, day.getSport());
        assertEquals(480, day.getSleep());
        assertEquals(650, day.getDiet());
        AtomicReference<List<SportItem>> byDate = new AtomicReference<>();
        new DataStatisticsService(context).getSportsByDate(account, account, today, r -> byDate.set(r.getResult()));
        assertEquals(2, await(byDate).size());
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
        bound.set(null);
        service.relieveDevice(account, "AA:BB", bound::set);
        assertEquals("ok", await(bound).getCode());
        devices.set(null);
        service.getUserDevices(account, devices::set);
        assertTrue(await(devices).getResult().isEmpty());
    }

    @Test
    public void friendRequestsBecomeFriends() throws Exception {
        String other = UUID.randomUUID() + "@mail.com";
        UserInfoApi.registerThirdParty(other, "pw", 0, "Cid", "qq", "");
        HashMap<String, Object> params = Requests.params(context, other);
        params.put("friend", account);
        assertEquals("ok", code(Requests.post("friendService", "addFriend", params)));
        AtomicReference<PageModel<?>> requests = new AtomicReference<>();
        new FriendInfoLoader(context).loadFriendRequests(account, new PageModel(), r -> requests.set(r.getResult()));
        assertEquals(1, await(requests).getQueryList().size());
        params = Requests.params(context, account);
        params.put("friend", other);
        assertEquals("ok", code(Requests.post("friendService", "agreeFriend", params)));
        AtomicReference<PageModel<?>> friends = new AtomicReference<>();
        new FriendInfoLoader(context).loadFriends(account, "Cid", new PageModel(), r -> friends.set(r.getResult()));
        assertEquals(1, await(friends).getQueryList().size());
    }

    @Test
    public void weChatAnswersRawAndHeadImagesAreStoredAndServed() throws Exception {
        AtomicReference<String[]> token = new AtomicReference<>();
        UserInfoApi api = new UserInfoApi(context);
        api.requestAccessToken("CODE1", (openId, accessToken) -> token.set(new String[] {openId, accessToken}));
        assertNotNull(await(token)[1]);
        AtomicReference<String> head = new AtomicReference<>();
        api.requestAccessTokenWithOpenId(token.get()[1], token.get()[0], r -> head.set(r.getHeadimgurl()));
        File file = new File(ThumbnailLoader.download(await(head), "wx.png"));
        byte[] image = Files.readAllBytes(file.toPath());
        String logo = ImagePathResolver.upload(file, "head", "u1", "a.png");
        File back = new File(ThumbnailLoader.download(ImagePathResolver.resolve(context, "u1", logo, 4), "back.png"));
        assertTrue(image.length > 0);
        assertTrue(Arrays.equals(image, Files.readAllBytes(back.toPath())));
    }

    @Test
    public void failedRequestsReachTheCallbackWithNull() throws Exception {
        BackendServer.stop();
        try {
            AtomicReference<Boolean> called = new AtomicReference<>();
            AtomicReference<Object> answer = new AtomicReference<>("none");
            new SettingService(context).loadDietSettings(account, r -> {
                answer.set(r);
                called.set(true);
            });
            await(called);
            assertNull(answer.get());
        } finally {
            BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        }
    }
}
