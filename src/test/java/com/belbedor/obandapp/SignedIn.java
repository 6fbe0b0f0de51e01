/*
 * Shared setup for tests in this package. account starts BackendServer and registers a random
 * third-party account with password secret1. It stores that account and user id u1 in preferences
 * and saves a local User u1 with a fixed name, height, weight and age range. idleUntil polls the
 * main looper like the tests' own loops but returns quietly on timeout, leaving the check to the
 * caller.
 */
package com.belbedor.obandapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belbedor.bean.User;
import com.belbedor.context.AppContext;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.PrefsUtils;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** User u1 signed in with a new account (password secret1) on the backend stand-in. */
public final class SignedIn {

    public static String account(Application app) throws Exception {
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        String account = UUID.randomUUID() + "@mail.com";
        UserInfoApi.registerThirdParty(account, "secret1", 1, "Ann", "qq", "");
        PrefsUtils.putString(app, "currentaccount", account);
        PrefsUtils.putString(app, "currentuserid", "u1");
        // The FriendInfoDao is built on the application before the static saveUser call, matching
        // the setup of the other tests.
        new FriendInfoDao(app);
        User user = new User();
        user.setId("u1");
        user.setUserName("Ann");
        user.setHeight("175");
        user.setWeight("70");
        user.setAgeRange("18-25");
        FriendInfoDao.saveUser(user);
        return account;
    }

    /**
     * Polls every 20 ms for up to 10 s and asserts nothing, so callers must check the condition
     * themselves afterwards.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
