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

    LoginResultHandler(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void handleMessage(Message message) {
        BaseResponse baseresponse = null;
        switch (message.what) {
        case 1:
            if (message.obj != null) {
                baseresponse = JsonUtils.toResponse((String) message.obj);
                activity.savedAccount = activity.account;
                activity.savedPassword = activity.password;
                if (!TextUtils.isEmpty(baseresponse.getCode())
                        && baseresponse.getCode().equals("ok"))
                    activity.login(activity.account, activity.password);
                else if (!TextUtils.isEmpty(baseresponse.getCode())
                        && baseresponse.getCode().equals("F0009"))
                    activity.login(activity.account, activity.password);
                else
                    ToastUtils.show(R.string.error);
            }
            break;

        case 2:
            if (message.obj != null) {
                BaseResponse baseresponse1 = JsonUtils.toResponse((String) message.obj);
                activity.savedAccount = activity.account;
                activity.savedPassword = activity.password;
                if (!TextUtils.isEmpty(baseresponse1.getCode())
                        && baseresponse1.getCode().equals("ok"))
                    activity.login(activity.account, activity.password);
                else if (!TextUtils.isEmpty(baseresponse1.getCode())
                        && baseresponse1.getCode().equals("F0009"))
                    activity.login(activity.account, activity.password);
                else
                    ToastUtils.show(R.string.error);
            }
            break;

        case 3:
            if (message.obj != null) {
                Session session = Session.getActiveSession();
                session.close();
                session.closeAndClearTokenInformation();
                activity.facebookUser = null;
                BaseResponse baseresponse2 = JsonUtils.toResponse((String) message.obj);
                activity.savedAccount = activity.account;
                activity.savedPassword = activity.password;
                if (!TextUtils.isEmpty(baseresponse2.getCode())
                        && baseresponse2.getCode().equals("ok"))
                    activity.login(activity.account, activity.password);
                else if (!TextUtils.isEmpty(baseresponse2.getCode())
                        && baseresponse2.getCode().equals("F0009"))
                    activity.login(activity.account, activity.password);
                else
                    ToastUtils.show(R.string.error);
            }
            break;

        case -1:
            ToastUtils.show(R.string.error);
            break;
        }
    }
}
