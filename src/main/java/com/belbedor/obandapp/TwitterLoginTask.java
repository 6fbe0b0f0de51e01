/*
 * Background registration for the Twitter login path. It sends the activity's account and password
 * with the user name and type to UserInfoApi.registerThirdParty and posts the response to the
 * activity's handler as message 2, or as -1 with an empty string when NetAccessException is
 * thrown.
 */
package com.belbedor.obandapp;

import android.os.Message;

import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class TwitterLoginTask implements Runnable {
    final TwitterLoginCallback callback;
    private final String userName;
    private final String thirdPartyType;

    TwitterLoginTask(TwitterLoginCallback callback, String userName,
            String thirdPartyType) {
        this.callback = callback;
        this.userName = userName;
        this.thirdPartyType = thirdPartyType;
    }

    @Override
    public final void run() {
        String response = "";
        try {
            new UserInfoApi(callback.activity.context);
            // The third argument is fixed at 1, in the slot QQLoginTask fills with gender, and the
            // avatar URL is empty.
            response = UserInfoApi
                    .registerThirdParty(callback.activity.account, callback.activity.password, 1, userName,
                            thirdPartyType, "");
            Message message = callback.activity.handler
                    .obtainMessage();
            message.what = 2;
            message.obj = response;
            callback.activity.handler.sendMessage(message);
        } catch (NetAccessException e) {
            e.printStackTrace();
            Message message = callback.activity.handler
                    .obtainMessage();
            message.what = -1;
            message.obj = response;
            callback.activity.handler.sendMessage(message);
        }
    }
}
