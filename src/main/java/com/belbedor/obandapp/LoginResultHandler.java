/*
 * Handles, on the login activity's handler thread, the results posted by the third-party
 * registration tasks. Message 1 comes from QQLoginTask, 2 from TwitterLoginTask, 3 from
 * AccountLoginTask, and -1 from any of them when the network call fails. For 1 to 3, the raw
 * response string is parsed into a BaseResponse, and a login with the current account and password
 * follows when the code is "ok" or "F0009"; any other code shows an error toast.
 */
package com.belbedor.obandapp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.Session;
import com.belbedor.bean.BaseResponse;
import com.belbedor.utils.JsonUtils;
import com.belbedor.utils.ToastUtils;

final class LoginResultHandler extends Handler {
    final LoginActivity activity;

    LoginResultHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // A message without a response string is ignored with no feedback.
            if (message.obj != null) {
                BaseResponse qqResponse = JsonUtils.toResponse((String) message.obj);
                // The credentials are saved before the code is checked, so they are kept even when
                // registration is refused.
                activity.savedAccount = activity.account;
                activity.savedPassword = activity.password;
                // The isEmpty check guards against a null code before equals is called; both
                // accepted codes lead to the same login call.
                if (!TextUtils.isEmpty(qqResponse.getCode())
                        && qqResponse.getCode().equals("ok"))
                    activity.login(activity.account, activity.password);
                else if (!TextUtils.isEmpty(qqResponse.getCode())
                        && qqResponse.getCode().equals("F0009"))
                    activity.login(activity.account, activity.password);
                else
                    ToastUtils.show(R.string.error);
            }
            break;

        case 2:
            if (message.obj != null) {
                BaseResponse twitterResponse = JsonUtils.toResponse((String) message.obj);
                activity.savedAccount = activity.account;
                activity.savedPassword = activity.password;
                if (!TextUtils.isEmpty(twitterResponse.getCode())
                        && twitterResponse.getCode().equals("ok"))
                    activity.login(activity.account, activity.password);
                else if (!TextUtils.isEmpty(twitterResponse.getCode())
                        && twitterResponse.getCode().equals("F0009"))
                    activity.login(activity.account, activity.password);
                else
                    ToastUtils.show(R.string.error);
            }
            break;

        case 3:
            if (message.obj != null) {
                // This path also closes the active Facebook session, clears its token information
                // and drops the cached Facebook user before parsing, whatever the response code.
                Session session = Session.getActiveSession();
                session.close();
                session.closeAndClearTokenInformation();
                activity.facebookUser = null;
                BaseResponse facebookResponse = JsonUtils.toResponse((String) message.obj);
                activity.savedAccount = activity.account;
                activity.savedPassword = activity.password;
                if (!TextUtils.isEmpty(facebookResponse.getCode())
                        && facebookResponse.getCode().equals("ok"))
                    activity.login(activity.account, activity.password);
                else if (!TextUtils.isEmpty(facebookResponse.getCode())
                        && facebookResponse.getCode().equals("F0009"))
                    activity.login(activity.account, activity.password);
                else
                    ToastUtils.show(R.string.error);
            }
            break;

        case -1:
            // The failure message carries an empty string, which is not read; only the error toast
            // is shown.
            ToastUtils.show(R.string.error);
            break;
        }
    }
}
