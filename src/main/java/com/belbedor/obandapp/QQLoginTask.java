/*
 * Background registration for the QQ login path. It sends the activity's account and password,
 * with the gender, nickname, third-party type and an empty avatar URL, to
 * UserInfoApi.registerThirdParty. The response goes to the activity's handler as message 1, or as
 * -1 with an empty string when NetAccessException is thrown.
 */
package com.belbedor.obandapp;

import android.os.Message;

import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class QQLoginTask implements Runnable {
    final QQLoginListener callback;
    private final int gender;
    private final String nickname;
    private final String thirdPartyType;

    QQLoginTask(QQLoginListener callback, int gender, String nickname, String thirdPartyType) {
        this.callback = callback;
        this.gender = gender;
        this.nickname = nickname;
        this.thirdPartyType = thirdPartyType;
    }

    @Override
    public final void run() {
        // Starts empty so the failure message carries a string even when no response came back.
        String response = "";
        try {
            new UserInfoApi(callback.activity);
            response = UserInfoApi.registerThirdParty(callback.activity.account,
                    callback.activity.password, gender, nickname,
                    thirdPartyType, "");
            // A message obtained from the handler is already targeted at it, so sendMessage
            // delivers it to LoginResultHandler.
            Message message = callback.activity.handler
                    .obtainMessage();
            message.what = 1;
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
