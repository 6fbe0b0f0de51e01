package com.belbedor.obandapp;

import com.belbedor.context.AppContext;
import com.belbedor.context.AppLog;
import com.twitter.sdk.android.core.TwitterException;

final class TwitterLoginCallback extends
        com.twitter.sdk.android.core.d<com.twitter.sdk.android.core.z> {
    final LoginActivity activity;

    TwitterLoginCallback(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public final void a(TwitterException twitterexception) {
    }

    @Override
    public final void a(com.twitter.sdk.android.core.q<com.twitter.sdk.android.core.z> result) {
        com.twitter.sdk.android.core.z session = result.a;
        long l = session.c();
        long l1 = session.b();
        String s = session.d();
        AppLog
                .info(
                        "dev_log",
                        (new StringBuilder("tt: userid ")).append(l)
                                .append(" id ").append(l1).append(" username ")
                                .append(s).toString());
        activity.account = (new StringBuilder(String.valueOf(l1))).append("@").append(
                AppContext.thirdRegisterType.TT.getValue()).append(".com").toString();
        activity.password = "123456";
        String s1 = AppContext.thirdRegisterType.TT.getValue();
        (new Thread(new TwitterLoginTask(this, s, s1))).start();
    }
}
