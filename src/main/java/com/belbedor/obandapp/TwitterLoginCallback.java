/*
 * Callback for the Twitter login result. On success it logs the session's user id, id and user
 * name, builds the activity's account from the session id, sets the fixed password and starts
 * TwitterLoginTask on a new thread with the user name. A failure only shows an error toast.
 */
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

    TwitterLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void failure(TwitterException exception) {
        ToastUtils.show(R.string.error);
    }

    @Override
    public final void success(Result<TwitterSession> result) {
        TwitterSession session = result.data;
        long userId = session.getUserId();
        long twitterId = session.getId();
        String userName = session.getUserName();
        AppLog
                .info(
                        "dev_log",
                        (new StringBuilder("tt: userid ")).append(userId)
                                .append(" id ").append(twitterId).append(" username ")
                                .append(userName).toString());
        // Uses getId rather than getUserId; for example, 12345 gives "12345@" plus the TT type
        // value plus ".com".
        activity.account = (new StringBuilder(String.valueOf(twitterId))).append("@").append(
                AppContext.ThirdRegisterType.TT.getValue()).append(".com").toString();
        activity.password = "123456";
        // Account and password are set on the activity before the thread starts, because the task
        // reads them from there.
        String registerType = AppContext.ThirdRegisterType.TT.getValue();
        (new Thread(new TwitterLoginTask(this, userName, registerType))).start();
    }
}
