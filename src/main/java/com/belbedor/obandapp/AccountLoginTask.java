package com.belbedor.obandapp;

import android.os.Message;

import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class AccountLoginTask implements Runnable {
    final LoginActivity activity;
    private final String nickname;
    private final String thirdPartyType;
    private final String avatarUrl;

    AccountLoginTask(LoginActivity loginactivity, String s, String s1,
            String s2) {
        activity = loginactivity;
        nickname = s;
        thirdPartyType = s1;
        avatarUrl = s2;
    }

    @Override
    public final void run() {
        String s = "";
        try {
            new UserInfoApi(activity.context);
            s = UserInfoApi.registerThirdParty(activity.account,
                    activity.password, 1, nickname, thirdPartyType,
                    avatarUrl);
            android.os.Message message1 = activity.handler.obtainMessage();
            message1.what = 3;
            message1.obj = s;
            activity.handler.sendMessage(message1);
        } catch (NetAccessException netaccessexception) {
            netaccessexception.printStackTrace();
            android.os.Message message = activity.handler.obtainMessage();
            message.what = -1;
            message.obj = s;
            activity.handler.sendMessage(message);
        }
    }
}
