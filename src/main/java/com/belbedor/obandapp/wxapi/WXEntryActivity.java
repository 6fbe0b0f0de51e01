/*
 * Receives replies from the WX SDK and drives the login chain that follows them. A reply tagged
 * "TOGET_CODE" has its code exchanged for a token through UserInfoApi. Its callback onAccessToken
 * requests the user profile, and the onUserInfo callback starts WXUserRegisterTask on a new
 * thread. That task fills account, password, imageUrl and openId and reports back through handler,
 * where WXLoginHandler posts the login event. Other successful replies and cancels post a delayed
 * SyncEvent instead.
 */
package com.belbedor.obandapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.belbedor.bean.RspWXBaseInfoEntity;
import com.belbedor.context.AppLog;
import com.belbedor.listener.wechat.WXAccessTokenCallback;
import com.belbedor.listener.wechat.WXUserInfoCallback;
import com.belbedor.network.NetworkUtils;
import com.belbedor.obandapp.LoginActivity;
import com.belbedor.obandapp.R;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements WXUserInfoCallback, WXAccessTokenCallback,
        IWXAPIEventHandler {
    private IWXAPI wxApi;
    String imageUrl;
    String openId;
    String account;
    String password;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it binds to
     * that thread's looper and WXLoginHandler runs there, not on the register thread.
     */
    Handler handler = new WXLoginHandler(this);

    private void init() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the SDK parses it and
        // calls back onReq or onResp on this object.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        req.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        String str = resp.transaction;
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            // Only a reply carrying this transaction tag is treated as a SendAuth result whose
            // code is exchanged for a token.
            if (str.equals("TOGET_CODE")) {
                String code = ((SendAuth.Resp) resp).code;
                UserInfoApi api = new UserInfoApi(this);
                api.requestAccessToken(code, this);
            } else {
                // A successful reply without the tag posts the type 10 event after 500 ms, on a
                // Handler made on the current thread.
                new Handler().postDelayed(new WXSuccessEventTask(this), 500);
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            AppLog.log("app_log", "cancel>>>>>");
            // The cancel event is delayed by 400 ms while the activity finishes at once; the
            // posted task never touches the activity.
            new Handler().postDelayed(new WXCancelEventTask(this), 400);
            finish();
            break;
        // These two codes only show a toast and close the activity; any code not listed here is
        // ignored.
        case 65541:
            ToastUtils.showToast(getResources().getString(R.string.sharecanceltxt));
            finish();
            break;
        case 65542:
            ToastUtils.showToast(getResources().getString(R.string.sharesuccesstxt));
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        wxApi.handleIntent(getIntent(), this);
        // After passing the launch intent to the SDK, the activity opens LoginActivity and closes
        // itself at once.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAccessToken(String openId, String accessToken) {
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
            // openId must be stored here because WXUserRegisterTask later builds the account from
            // it.
            this.openId = openId;
            UserInfoApi api = new UserInfoApi(this);
            api.requestUserInfo(accessToken, openId, this);
        } else {
            ToastUtils.showToast(R.string.toast_getwx_token_error);
        }
    }

    @Override
    public void onUserInfo(RspWXBaseInfoEntity entity) {
        if (entity != null) {
            AppLog.log("app_log", entity.getHeadimgurl());
            // With no network the profile is dropped without a message and no registration runs.
            if (NetworkUtils.isNetworkAvailable(this)) {
                new Thread(new WXUserRegisterTask(this, entity)).start();
            }
        } else {
            ToastUtils.showToast(R.string.toast_getwx_info_error);
        }
    }
}
