/*
 * Talks to the backend's userService and to WeChat's OAuth endpoints. Each asynchronous call keeps
 * its listener in a field and queues a URL under a request code. handleSuccess or handleError then
 * switch on that code, parse the body and call that listener, passing null on failure. The static
 * register and findPassword calls post synchronously and return the raw body. Each listener field
 * holds only the latest caller of its kind, so overlapping calls of one kind both report to the
 * last listener.
 */
package com.belbedor.protocol.service;

import android.content.Context;
import android.net.Uri;

import com.belbedor.bean.ReqLoginUserEntity;
import com.belbedor.bean.RspLoginUserEntity;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.bean.RspWXBaseInfoEntity;
import com.belbedor.callback.user.StringResultListener;
import com.belbedor.context.AppContext;
import com.belbedor.listener.user.LoginListener;
import com.belbedor.listener.user.UserUpdateListener;
import com.belbedor.listener.wechat.WXAccessTokenCallback;
import com.belbedor.listener.wechat.WXUserInfoCallback;
import com.belbedor.net.callback.UploadResultListener;
import com.belbedor.utils.ConvertUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Accounts: login, registration, profile and password; WeChat's token and user info (codes at or
 * below -10000, whose raw bodies are WeChat's own JSON). Passwords travel as ConvertUtils.encrypt
 * gives them, as ChangePwdActivity sends them.
 */
public final class UserInfoApi extends BaseService {
    /**
     * There is one listener per request code: 1 login, 2 updateUser, 3 updateUserInfo, 4
     * changePassword, -10001 token and -10002 user info.
     */
    private LoginListener loginListener;
    private UserUpdateListener updateListener;
    private UploadResultListener uploadListener;
    private StringResultListener passwordListener;
    private WXAccessTokenCallback tokenCallback;
    private WXUserInfoCallback userInfoCallback;

    public UserInfoApi(Context context) {
        super(context);
    }

    public final void login(ReqLoginUserEntity entity, LoginListener loginListener) {
        this.loginListener = loginListener;
        HashMap<String, Object> params = Requests.params(this.context, entity.getAccount());
        // The plain password is digested here, so callers pass it unencrypted; changePassword
        // expects the opposite.
        params.put("password", ConvertUtils.encrypt(entity.getPassword()));
        params.put("source", entity.getSource());
        enqueue(Requests.url("userService", "login", params), 1);
    }

    public final void updateUser(String account, String weight, String height, String ageRange, String logo,
            String userName, int stepDistance, UserUpdateListener userUpdateListener) {
        this.updateListener = userUpdateListener;
        // updateUser and updateUserInfo send the same request and differ only in the code, 2 or 3,
        // and so in which listener and result type receive the answer.
        enqueue(updateUrl(account, weight, height, ageRange, logo, userName, stepDistance), 2);
    }

    public final void updateUserInfo(String account, String weight, String height, String ageRange, String logo,
            String userName, int stepDistance, UploadResultListener uploadResultListener) {
        this.uploadListener = uploadResultListener;
        enqueue(updateUrl(account, weight, height, ageRange, logo, userName, stepDistance), 3);
    }

    private String updateUrl(String account, String weight, String height, String ageRange, String logo,
            String userName, int stepDistance) {
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("weight", weight);
        params.put("height", height);
        params.put("ageRange", ageRange);
        params.put("logo", logo);
        params.put("userName", userName);
        // Sent as its decimal text, so 70 becomes "70".
        params.put("stepDistance", String.valueOf(stepDistance));
        return Requests.url("userService", "updateUser", params);
    }

    /** Both passwords come encrypted. */
    public final void changePassword(String account, String oldPassword, String newPassword, String source,
            StringResultListener stringResultListener) {
        this.passwordListener = stringResultListener;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        params.put("source", source);
        enqueue(Requests.url("userService", "changePassword", params), 4);
    }

    /** Registers a third-party account; the answer's code is "ok", or "F0009" when it exists already. */
    public static String registerThirdParty(String account, String password, int sex, String userName,
            String registerType, String logo) {
        // A static call has no Context at hand, so params gets null.
        HashMap<String, Object> params = Requests.params(null, account);
        params.put("password", ConvertUtils.encrypt(password));
        params.put("sex", String.valueOf(sex));
        params.put("userName", userName);
        params.put("registerType", registerType);
        params.put("logo", logo);
        return Requests.post("userService", "register", params);
    }

    /** Registers an account of the app itself with its city; "F0009" when it exists already. */
    public static String register(String account, String password, String city) {
        HashMap<String, Object> params = Requests.params(null, account);
        params.put("password", ConvertUtils.encrypt(password));
        params.put("city", city);
        return Requests.post("userService", "register", params);
    }

    /** Asks for a forgotten password; the backend records the request. */
    public static String findPassword(String account) {
        return Requests.post("userService", "findPassword", Requests.params(null, account));
    }

    /**
     * Sends the same request as registerThirdParty, offered on an instance.
     */
    public final String registerWXUser(String account, String password, int sex, String userName,
            String registerType, String logo) {
        return registerThirdParty(account, password, sex, userName, registerType, logo);
    }

    /** Trades WeChat's sign-in code for an open id and access token. */
    public final void requestAccessToken(String code, WXAccessTokenCallback wxAccessTokenCallback) {
        // The token callback is replaced before the request is queued, so the answer goes to this
        // caller unless another token request follows first.
        this.tokenCallback = wxAccessTokenCallback;
        // The code is URL-encoded so that characters such as & or = cannot break the query. The WX
        // base URL is joined without a separator, so it must end with a slash.
        enqueue(AppContext.getInstance().getUrl("WX") + "sns/oauth2/access_token?code=" + Uri.encode(code)
                + "&grant_type=authorization_code", -10001);
    }

    public final void requestUserInfo(String accessToken, String openId,
            WXUserInfoCallback wxUserInfoCallback) {
        // The token and the open id are encoded for the same reason as the code in
        // requestAccessToken.
        this.userInfoCallback = wxUserInfoCallback;
        enqueue(AppContext.getInstance().getUrl("WX") + "sns/userinfo?access_token=" + Uri.encode(accessToken)
                + "&openid=" + Uri.encode(openId), -10002);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        // Every failure reaches the listener of its code as null; a code with no case is ignored.
        switch (requestCode) {
            case 1:
                this.loginListener.onLogin(null);
                return;
            case 2:
                this.updateListener.onUpdateUser(null);
                return;
            case 3:
                this.uploadListener.onUploadResult(null);
                return;
            case 4:
                this.passwordListener.handleChangeResult(null);
                return;
            case -10001:
                // Both the open id and the token are null, the same as a success body that lacks
                // them.
                this.tokenCallback.onAccessToken(null, null);
                return;
            case -10002:
                this.userInfoCallback.onUserInfo(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleSuccess(int requestCode, String response) throws JSONException {
        switch (requestCode) {
            case 1:
                // These answers are parsed by a plain Gson with no date pattern.
                this.loginListener.onLogin(new Gson().fromJson(response, RspLoginUserEntity.class));
                return;
            case 2:
                // The update, the upload variant and the password change all answer with a string
                // entity.
                this.updateListener.onUpdateUser(new Gson().fromJson(response, RspStringEntity.class));
                return;
            case 3:
                this.uploadListener.onUploadResult(new Gson().fromJson(response, RspStringEntity.class));
                return;
            case 4:
                this.passwordListener.handleChangeResult(new Gson().fromJson(response, RspStringEntity.class));
                return;
            case -10001:
                // A body that is not JSON throws JSONException out of this method. optString with
                // a null fallback returns null for a missing key, so a body without openid or
                // access_token gives nulls.
                JSONObject token = new JSONObject(response);
                this.tokenCallback.onAccessToken(token.optString("openid", null), token.optString("access_token", null));
                return;
            case -10002:
                // The user info counts as failed when the body carries an errcode key, so the
                // callback then gets null instead of an entity with empty fields.
                this.userInfoCallback.onUserInfo(new JSONObject(response).has("errcode") ? null
                        : new Gson().fromJson(response, RspWXBaseInfoEntity.class));
                return;
            default:
                return;
        }
    }
}
