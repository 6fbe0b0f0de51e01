/*
 * Background job that downloads the user's head image from a remote URL and saves it locally under
 * the activity's open id. It then uploads that file to the server's "head" area for the current
 * user under the given avatar name and hands the returned URL to the activity's updateUserInfo.
 */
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

    HeadImageDownloadTask(LoginActivity activity, String headUrl, String avatarName) {
        this.activity = activity;
        this.headUrl = headUrl;
        this.avatarName = avatarName;
    }

    @Override
    public final void run() {
        AppLog.info("dev_log", (new StringBuilder("come in download thread"))
                .append(headUrl).toString());
        // TextUtils.isEmpty is true for both null and "", so neither URL triggers a download.
        if (!TextUtils.isEmpty(headUrl)) {
            AppLog.info("dev_log", (new StringBuilder("head:")).append(headUrl)
                    .append(" openid:").append(activity.openId).append("userid:")
                    .append(activity.user.getId()).toString());
            // The local file name is the open id plus ".jpg"; for example, "abc" gives "abc.jpg",
            // and a null open id gives "null.jpg" through String.valueOf.
            String localPath = ImageDownloader
                    .download(headUrl,
                            (new StringBuilder(String.valueOf(activity.openId)))
                                    .append(".jpg").toString());
            File file = new File(localPath);
            AppLog.log("LoginActivity",
                    (new StringBuilder("uid====")).append(activity.uid).toString());
            try {
                // The stored name is avatarName plus ".jpg"; for example, "u42" becomes "u42.jpg".
                String uploadedUrl = ImagePathResolver.upload(file, "head", activity.user.getId(),
                        (new StringBuilder(String.valueOf(avatarName))).append(
                                ".jpg").toString());
                activity.updateUserInfo(uploadedUrl);
            } catch (NetAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
