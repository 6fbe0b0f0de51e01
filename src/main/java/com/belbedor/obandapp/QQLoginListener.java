/*
 * Handles the two QQ SDK replies of the login flow, using the activity's qqAuthStep to tell them
 * apart. Step 0 takes the login reply, stores the open id, builds a UserInfo from the Tencent
 * token, moves to step 1 and requests the profile with this same listener. Step 1 takes the
 * profile, builds the account, saves the head URL and starts QQLoginTask on a new thread.
 */
package com.belbedor.obandapp;

import com.belbedor.context.AppContext;
import com.belbedor.context.AppLog;
import com.belbedor.utils.ToastUtils;
import com.tencent.connect.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class QQLoginListener extends BaseQQUiListener {
    QQLoginListener(LoginActivity activity) {
        super(activity);
    }

    @Override
    protected final void handleJsonResult(JSONObject json) {
        switch (activity.qqAuthStep) {
        case 0:
            try {
                activity.openId = json.getString("openid");
                // getString throws when a key is missing, so a reply without access_token stops
                // here before the step changes.
                json.getString("access_token");
                activity.qqUserInfo = new UserInfo(activity, activity.tencent
                        .getQQToken());
                // The step is advanced before the request so that the profile reply lands in case
                // 1.
                activity.qqAuthStep = 1;
                activity.qqUserInfo.getUserInfo(this);
            } catch (JSONException e) {
                // On a parse failure the step stays at 0 and no error is shown.
                e.printStackTrace();
            }
            break;

        case 1:
            AppLog.info("dev_log", (new StringBuilder()).append(json)
                    .toString());
            try {
                // For example, open id "abc" gives "abc@" plus the QQ type value plus ".com".
                activity.account = (new StringBuilder(String
                        .valueOf(activity.openId))).append("@").append(
                        AppContext.ThirdRegisterType.QQ.getValue()).append(".com")
                        .toString();
                activity.password = "123456";
                activity.headUrl = json.getString("figureurl");
                String nickname = json.getString("nickname");
                // Gender is 1 only when the field equals this exact literal; any other value gives
                // 0.
                int gender = !json.getString("gender").equals("\u7537") ? 0
                        : 1;
                String registerType = AppContext.ThirdRegisterType.QQ.getValue();
                (new Thread(new QQLoginTask(this, gender, nickname, registerType)))
                        .start();
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.show(R.string.error);
            }
            break;
        }
    }
}
