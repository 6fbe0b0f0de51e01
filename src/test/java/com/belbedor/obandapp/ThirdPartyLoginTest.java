/*
 * Drives LoginActivity through each third-party sign-in path (QQ, Twitter, Facebook and WeChat) by
 * calling the SDK callbacks directly with answers built in the test. Each test then waits for
 * MainActivity to start and checks which account the backend signed in. setUp starts the backend
 * and builds a fresh activity, and tearDown destroys it. The last test feeds the activity's result
 * handler raw response bodies to check which codes log in and which end in an error toast.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import com.belbedor.obandapp.wxapi.WXEntryActivity;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;
    /**
     * A random number per test instance, used as the third-party user id; the expected account is
     * this id, "@", the login type and ".com".
     */
    private final String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));

    @Before
    public void setUp() throws Exception {
        // Starts the backend that sign-ins post to, before the activity is built.
        LoginActivityTest.startBackend();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void assertSignedIn(String type) throws InterruptedException {
        LoginActivityTest.awaitStarted(activity, MainActivity.class);
        assertEquals(id + "@" + type + ".com", LoginActivityTest.signedInAccount());
    }

    @Test
    public void qq() throws Exception {
        // The listener is fed QQ's two answers in the order the SDK gives them: first the login
        // with openid and token, then the profile with picture, nickname and a gender value.
        QQLoginListener listener = new QQLoginListener(activity);
        listener.onComplete(new JSONObject().put("openid", id).put("access_token", "t"));
        listener.onComplete(new JSONObject().put("figureurl", "").put("nickname", "Ann").put("gender", "\u7537"));
        assertSignedIn("qq");
    }

    /**
     * Calls the Twitter button's own success callback with a session whose user id is the test id.
     */
    @Test
    public void twitter() throws Exception {
        ((TwitterLoginButton) activity.findViewById(R.id.twitter_login_button)).getCallback()
                .success(new Result<TwitterSession>(new TwitterSession(Long.parseLong(id), "tom")));
        assertSignedIn("twitter");
    }

    @Test
    public void facebook() throws Exception {
        // Opens an active session first, so the asserts at the end can show that signing in closes
        // it and clears facebookUser.
        Session.openActiveSession(activity, true, null);
        ((LoginButton) activity.findViewById(R.id.login_button)).getUserInfoChangedCallback()
                .onUserInfoFetched(new GraphUser() {
                    public String getId() {
                        return id;
                    }

                    public String getName() {
                        return "Fay";
                    }
                });
        assertSignedIn("facebook");
        assertFalse(Session.getActiveSession().isOpened());
        assertNull(activity.facebookUser);
    }

    @Test
    public void weChat() throws Exception {
        // The WeChat answer arrives through WXEntryActivity, not LoginActivity, so that activity
        // is built and handed an OK SendAuth response whose code is the test id.
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "TOGET_CODE";
        resp.code = id;
        entry.onResp(resp);
        LoginActivityTest.awaitStarted(activity, MainActivity.class);
        // The account is built from the openId that LoginActivity obtained for the code, not from
        // the id itself.
        assertEquals(activity.openId + "@wechat.com", LoginActivityTest.signedInAccount());
    }

    @Test
    public void resultHandlerLogsInOnOkOrExistingAndShowsAnErrorOtherwise() {
        // Every message below must copy this account into savedAccount, whatever its code.
        activity.account = "a@mail.com";
        activity.password = "secret1";
        for (String code : new String[] {"ok", "F0009", "F0003"}) {
            // Resetting limits getLatestDialog to the dialog of this message only.
            ShadowDialog.reset();
            // Message what 1 carries a JSON body holding only a code; "ok" and "F0009" must show a
            // dialog, while "F0003" must not.
            activity.handler.handleMessage(Message.obtain(activity.handler, 1, "{\"code\":\"" + code + "\"}"));
            assertEquals("a@mail.com", activity.savedAccount);
            assertEquals(!code.equals("F0003"), ShadowDialog.getLatestDialog() != null);
        }
        // After the three codes, the latest toast must be the error text.
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // Bodies that are not JSON, whether empty or HTML, must also end in the error toast.
        for (String body : new String[] {"", "<html>"}) {
            ShadowToast.reset();
            activity.handler.handleMessage(Message.obtain(activity.handler, 1, body));
            assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        }
    }
}
