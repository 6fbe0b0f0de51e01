package com.belbedor.obandapp;

import android.os.Message;

import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class TwitterLoginTask implements Runnable {
    final TwitterLoginCallback callback;
    private final String userName;
    private final String thirdPartyType;

    TwitterLoginTask(TwitterLoginCallback twitterlogincallback, String s,
            String s1) {
        callback = twitterlogincallback;
        userName = s;
        thirdPartyType = s1;
    }

    @Override
    public final void run() {
        String s = "";
        try {
            new UserInfoApi(callback.activity.context);
            s = UserInfoApi
                    .registerThirdParty(callback.activity.account, callback.activity.password, 1, userName,
                            thirdPartyType, "");
            android.os.Message message1 = callback.activity.handler
                    .obtainMessage();
            message1.what = 2;
            message1.obj = s;
            callback.activity.handler.sendMessage(message1);
        } catch (NetAccessException netaccessexception) {
            netaccessexception.printStackTrace();
            android.os.Message message = callback.activity.handler
                    .obtainMessage();
            message.what = -1;
            message.obj = s;
            callback.activity.handler.sendMessage(message);
        }
    }
}
