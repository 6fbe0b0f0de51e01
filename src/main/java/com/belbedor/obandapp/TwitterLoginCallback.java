package com.belbedor.obandapp;

import com.belbedor.context.AppContext;
import com.belbedor.context.AppLog;
import com.belbedor.utils.ToastUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

final class TwitterLoginCallback extends Callback<TwitterSession> {
    final LoginActivity activity;

    TwitterLoginCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void failure(TwitterException twitterexception) {
        ToastUtils.show(R.string.error);
    }

    @Override
    public final void success(Result<TwitterSession> result) {
        TwitterSession session = result.data;
        long l = session.getUserId();
        long l1 = session.getId();
        String s = session.getUserName();
        AppLog
                .info(
                        "dev_log",
                        (new StringBuilder("tt: userid ")).append(l)
                                .append(" id ").append(l1).append(" username ")
                                .append(s).toString());
        activity.account = (new StringBuilder(String.valueOf(l1))).append("@").append(
                AppContext.ThirdRegisterType.TT.getValue()).append(".com").toString();
        activity.password = "123456";
        String s1 = AppContext.ThirdRegisterType.TT.getValue();
        (new Thread(new TwitterLoginTask(this, s, s1))).start();
    }
}
