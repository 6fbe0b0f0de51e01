/*
 * Tests LoginActivity against BackendServer started on the SSO URL. It covers the input checks
 * shown by toast, a wrong password, and a successful login that opens MainActivity and stores the
 * user. It also covers restoring sport rows on login, closing the dialog when a diet restore
 * fails, and surviving recreation. The package-private helpers startBackend, awaitStarted and
 * signedInAccount are shared with other tests in this package. Each test gets a fresh activity
 * from setUp, created after the backend is started.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belbedor.bean.RspDietDetailSplitEntity;
import com.belbedor.bean.SportItem;
import com.belbedor.context.AppContext;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.fragment.menu.FriendsFragmentTest;
import com.belbedor.protocol.service.SportApi;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared so other screens' tests start the same backend on the same URL.
     */
    static void startBackend() throws Exception {
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
    }

    /** Idles the main looper until the activity starts the given screen; returns its intent. */
    static Intent awaitStarted(Activity activity, Class<?> screen) throws InterruptedException {
        // The deadline is 15 s, longer than the 10 s polls elsewhere, because a login may make
        // several backend calls before the next screen opens.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            // Each queued intent is consumed as it is read. Intents for other screens are
            // discarded and cannot be found by a later call.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError(screen.getSimpleName() + " was not opened");
    }

    /** The account the app signed in and stored. */
    static String signedInAccount() {
        String userId = PrefsUtils.getString(RuntimeEnvironment.getApplication(), "currentuserid");
        // The stored user id must match a user saved in FriendInfoDao, which shows the login
        // persisted the user. The account preference is what gets returned.
        assertEquals(userId, FriendInfoDao.getUser(userId).getId());
        return PrefsUtils.getString(RuntimeEnvironment.getApplication(), "currentaccount");
    }

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        startBackend();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.loginaccountedit)).setText(account);
        ((EditText) activity.findViewById(R.id.loginpwdedit)).setText(password);
        activity.findViewById(R.id.loginokbtn).performClick();
    }

    @Test
    public void refusesEmptyFieldsAndWrongPasswordThenOpensMainWithTheUserStored() throws Exception {
        // An empty account is checked before the password and an empty password after it. Both are
        // refused without a network call, so the toast is read at once.
        login("", "secret1");
        assertEquals(activity.getString(R.string.mustinputphoneoremailtxt), ShadowToast.getTextOfLatestToast());
        login("ann@mail.com", "");
        assertEquals(activity.getString(R.string.inputpwdtxt), ShadowToast.getTextOfLatestToast());

        String account = UUID.randomUUID() + "@mail.com";
        UserInfoApi.register(account, "secret1", "Beijing");
        login(account, "wrong1");
        // The wrong-password toast comes from the server's reply, so it is polled for up to 10 s.
        // No screen may have been started afterwards.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"wrong password".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        login(account, "secret1");
        awaitStarted(activity, MainActivity.class);
        assertEquals(account, signedInAccount());
        // After opening MainActivity the login screen must finish itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoresEverySportRowOfAnHour() throws Exception {
        String account = UUID.randomUUID() + "@mail.com";
        String userId = FriendsFragmentTest.register(account, "Ann");
        // Today is formatted and then parsed back with a time, so each item date falls on today at
        // that clock time.
        String today = ConvertUtils.formatDate(new Date(), "yyyy-MM-dd");
        List<SportItem> rows = new ArrayList<SportItem>();
        for (String time : new String[] { "08:00", "08:15" }) {
            SportItem row = new SportItem();
            row.setUserId(userId);
            row.setItemDate(ConvertUtils.parseDate(today + " " + time, "yyyy-MM-dd HH:mm"));
            row.setHour(8);
            row.setStepCount(500);
            rows.add(row);
        }
        new SportApi(activity).upload(rows, account);
        login(account, "secret1");
        awaitStarted(activity, MainActivity.class);
        assertEquals(2, FriendInfoDao.getSportItems(new Date(), userId).size());
    }

    @Test
    public void aFailedRestoreClosesTheLoadingDialog() {
        activity.showLoadingDialog();
        // A response with code F0001 is handed straight to onDietDetail with no network call. The
        // loading dialog shown just before must no longer be showing.
        activity.onDietDetail(new Gson().fromJson("{\"code\":\"F0001\",\"message\":\"no data\"}", RspDietDetailSplitEntity.class));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void survivesRecreation() {
        // Uses its own controller so recreate can destroy and rebuild this instance. The login
        // button must still be shown afterwards.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.recreate();
        assertTrue(controller.get().findViewById(R.id.loginokbtn).isShown());
    }
}
