/*
 * Runs on a background thread to register a third-party account with the server. It uses the
 * account and password already set on the login activity, plus the nickname, type and avatar URL
 * given to the constructor. The raw response string goes back to the activity's handler as message
 * 3, or as message -1 when the network call throws.
 */
package com.belbedor.obandapp;

import android.os.Message;

import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.UserInfoApi;

final class AccountLoginTask implements Runnable {
    final LoginActivity activity;
    private final String nickname;
    private final String thirdPartyType;
    private final String avatarUrl;

    AccountLoginTask(LoginActivity activity, String nickname, String thirdPartyType,
            String avatarUrl) {
        this.activity = activity;
        this.nickname = nickname;
        this.thirdPartyType = thirdPartyType;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final void run() {
        // Starts empty so the failure message still carries a string, even though the call never
        // returned.
        String response = "";
        try {
            new UserInfoApi(activity.context);
            // The third argument fills the slot that QQLoginTask fills with gender; here it is
            // fixed at 1.
            response = UserInfoApi.registerThirdParty(activity.account,
                    activity.password, 1, nickname, thirdPartyType,
                    avatarUrl);
            // LoginResultHandler case 3 parses this response and decides whether to log in.
            Message message = activity.handler.obtainMessage();
            message.what = 3;
            message.obj = response;
            activity.handler.sendMessage(message);
        } catch (NetAccessException e) {
            e.printStackTrace();
            Message message = activity.handler.obtainMessage();
            message.what = -1;
            message.obj = response;
            activity.handler.sendMessage(message);
        }
    }
}
