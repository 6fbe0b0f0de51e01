package com.belbedor.obandapp;

import com.belbedor.context.AppContext;
import com.belbedor.context.AppLog;
import com.belbedor.utils.ToastUtils;
import com.tencent.connect.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class QQLoginListener extends BaseQQUiListener {
    final LoginActivity activity2;

    QQLoginListener(LoginActivity loginactivity, LoginActivity loginactivity1) {
        super(loginactivity, (byte) 0);
        activity2 = loginactivity1;
    }

    @Override
    protected final void handleJsonResult(JSONObject jsonobject) {
        switch (activity2.qqAuthStep) {
        case 0:
            try {
                activity2.openId = jsonobject.getString("openid");
                jsonobject.getString("access_token");
                activity2.qqUserInfo = new UserInfo(activity2, activity2.tencent
                        .getQQToken());
                activity2.qqAuthStep = 1;
                activity2.qqUserInfo.getUserInfo(this);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            break;

        case 1:
            AppLog.info("dev_log", (new StringBuilder()).append(jsonobject)
                    .toString());
            try {
                activity2.account = (new StringBuilder(String
                        .valueOf(activity2.openId))).append("@").append(
                        AppContext.ThirdRegisterType.QQ.getValue()).append(".com")
                        .toString();
                activity2.password = "123456";
                activity2.headUrl = jsonobject.getString("figureurl");
                String s1 = jsonobject.getString("nickname");
                int gender = !jsonobject.getString("gender").equals("\u7537") ? 0
                        : 1;
                String s2 = AppContext.ThirdRegisterType.QQ.getValue();
                (new Thread(new QQLoginTask(this, gender, s1, s2)))
                        .start();
            } catch (Exception exception) {
                exception.printStackTrace();
                ToastUtils.show(R.string.error);
            }
            break;
        }
    }
}
