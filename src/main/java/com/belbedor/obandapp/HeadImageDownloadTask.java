package com.belbedor.obandapp;

import android.text.TextUtils;

import com.belbedor.context.AppLog;
import com.belbedor.image.ImageDownloader;
import com.belbedor.network.NetAccessException;
import com.belbedor.utils.ImagePathResolver;

import java.io.File;

final class HeadImageDownloadTask implements Runnable {
    final LoginActivity activity;
    private final String headUrl;
    private final String avatarName;

    HeadImageDownloadTask(LoginActivity loginactivity, String s, String s1) {
        activity = loginactivity;
        headUrl = s;
        avatarName = s1;
    }

    @Override
    public final void run() {
        AppLog.info("dev_log", (new StringBuilder("come in download thread"))
                .append(headUrl).toString());
        if (!TextUtils.isEmpty(headUrl)) {
            AppLog.info("dev_log", (new StringBuilder("head:")).append(headUrl)
                    .append(" openid:").append(activity.openId).append("userid:")
                    .append(activity.user.getId()).toString());
            String s = ImageDownloader
                    .download(headUrl,
                            (new StringBuilder(String.valueOf(activity.openId)))
                                    .append(".jpg").toString());
            File file = new File(s);
            AppLog.log("LoginActivity",
                    (new StringBuilder("uid====")).append(activity.uid).toString());
            try {
                String s1 = ImagePathResolver.upload(file, "head", activity.user.getId(),
                        (new StringBuilder(String.valueOf(avatarName))).append(
                                ".jpg").toString());
                activity.updateUserInfo(s1);
            } catch (NetAccessException netaccessexception) {
                netaccessexception.printStackTrace();
            }
        }
    }
}
