package com.belbedor.obandapp;

import android.os.Message;

import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class QQLoginTask implements Runnable {
    final QQLoginListener callback;
    private final int gender;
    private final String nickname;
    private final String thirdPartyType;

    QQLoginTask(QQLoginListener qqloginlistener, int i, String s, String s1) {
        callback = qqloginlistener;
        gender = i;
        nickname = s;
        thirdPartyType = s1;
    }

    @Override
    public final void run() {
        String s = "";
        try {
            new UserInfoApi(callback.activity2);
            s = UserInfoApi.registerThirdParty(callback.activity2.account,
                    callback.activity2.password, gender, nickname,
                    thirdPartyType, "");
            android.os.Message message1 = callback.activity2.handler
                    .obtainMessage();
            message1.what = 1;
            message1.obj = s;
            callback.activity2.handler.sendMessage(message1);
        } catch (NetAccessException netaccessexception) {
            netaccessexception.printStackTrace();
            android.os.Message message = callback.activity2.handler
                    .obtainMessage();
            message.what = -1;
            message.obj = s;
            callback.activity2.handler.sendMessage(message);
        }
    }
}
