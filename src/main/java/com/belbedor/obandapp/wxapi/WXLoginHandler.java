/*
 * Handles the result of WXUserRegisterTask on the handler's thread. Message 1 carries the raw
 * server reply as a string, which JsonUtils parses. When the code is "ok" or "F0009", a SyncEvent
 * of type 2 is posted on the default EventBus. It carries the account, password, head image URL
 * and openId stored on WXEntryActivity. Message -1 marks a network failure, and any other reply
 * code shows the error toast.
 */
package com.belbedor.obandapp.wxapi;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belbedor.bean.BaseResponse;
import com.belbedor.event.SyncEvent;
import com.belbedor.context.AppLog;
import com.belbedor.obandapp.R;
import com.belbedor.utils.JsonUtils;
import com.belbedor.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class WXLoginHandler extends Handler {

    private final WXEntryActivity activity;

    WXLoginHandler(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // A type 1 message with no reply object is ignored, with no toast.
            if (msg.obj != null) {
                String decode = (String) msg.obj;
                BaseResponse baseResponse = JsonUtils.toResponse(decode);
                if (!TextUtils.isEmpty(baseResponse.getCode()) && baseResponse.getCode().equals("ok")) {
                    SyncEvent syncEvent = new SyncEvent();
                    syncEvent.setType(2);
                    syncEvent.account = activity.account;
                    syncEvent.password = activity.password;
                    syncEvent.headUrl = activity.imageUrl;
                    syncEvent.openId = activity.openId;
                    AppLog.log("app_log", " mxentry imgurl" + activity.imageUrl + " openid " + activity.openId);
                    EventBus.getDefault().post(syncEvent);
                } else if (!TextUtils.isEmpty(baseResponse.getCode()) && baseResponse.getCode().equals("F0009")) {
                    SyncEvent syncEvent = new SyncEvent();
                    syncEvent.setType(2);
                    syncEvent.account = activity.account;
                    syncEvent.password = activity.password;
                    syncEvent.headUrl = activity.imageUrl;
                    syncEvent.openId = activity.openId;
                    EventBus.getDefault().post(syncEvent);
                } else {
                    ToastUtils.showToast(R.string.error);
                }
            }
            break;
        // The failure message's object is never read here, so its empty string has no effect.
        case -1:
            ToastUtils.showToast(R.string.error);
            break;
        }
    }
}
