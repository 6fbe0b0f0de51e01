/*
 * Registers a WX user with the server on a background thread and hands the reply to
 * WXEntryActivity.handler. It first writes the derived account, password and image URL onto the
 * activity, which WXLoginHandler reads back later, so these writes must come before the message is
 * sent.
 */
package com.belbedor.obandapp.wxapi;

import android.os.Message;

import com.belbedor.bean.RspWXBaseInfoEntity;
import com.belbedor.context.AppLog;
import com.belbedor.context.AppContext;
import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class WXUserRegisterTask implements Runnable {
    private final WXEntryActivity activity;
    private final RspWXBaseInfoEntity entity;

    WXUserRegisterTask(WXEntryActivity activity, RspWXBaseInfoEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final void run() {
        // Derived from openId, which onAccessToken set earlier: openId "abc" gives "abc@" plus the
        // WX register type value plus ".com".
        activity.account = activity.openId + "@" + AppContext.ThirdRegisterType.WX.getValue() + ".com";
        activity.password = "123456";
        // Only a sex value of 1 maps to gender 1; 0, 2 or any other value gives 0.
        int gender = entity.getSex() == 1 ? 1 : 0;
        activity.imageUrl = entity.getHeadimgurl();
        AppLog.log("app_log", "imgurl:" + activity.imageUrl);
        String nickName = entity.getNickname();
        Message msg1;
        String rPSResult = "";
        try {
            UserInfoApi userInfoApi = new UserInfoApi(activity);
            rPSResult = userInfoApi.registerWXUser(activity.account, activity.password, gender, nickName,
                    AppContext.ThirdRegisterType.WX.getValue(), "");
            // The reply string travels as the message object and WXLoginHandler parses it under
            // what 1.
            msg1 = activity.handler.obtainMessage(1, rPSResult);
            activity.handler.sendMessage(msg1);
        } catch (NetAccessException e) {
            e.printStackTrace();
            // On a network failure what is -1 and rPSResult is still the empty string set above.
            msg1 = activity.handler.obtainMessage(-1, rPSResult);
            activity.handler.sendMessage(msg1);
        }
    }
}
