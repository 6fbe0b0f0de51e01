/*
 * Runs off the main thread and uploads the file at path under "head" with the user's id. The
 * returned path is stored in logoPath, and then 1, or 0 on NetAccessException, is sent to the
 * activity's handler.
 */
package com.belbedor.obandapp;

import com.belbedor.context.AppLog;
import com.belbedor.network.NetAccessException;
import com.belbedor.utils.ImagePathResolver;

import java.io.File;

/** Uploads the cropped photo; the handler then submits it as the user's logo (1) or reports the failure (0). */
final class PhotoUploadThread extends Thread {
    private final UpdatePersonalInfoActivity activity;
    private final String path;

    PhotoUploadThread(UpdatePersonalInfoActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            File file = new File(path);
            // logoPath is written before message 1 is sent, so submitPhoto on the main thread
            // reads the new path.
            activity.logoPath = ImagePathResolver.upload(file, "head", activity.userId, file.getName());
            activity.handler.sendEmptyMessage(1);
        } catch (NetAccessException e) {
            AppLog.error("PhotoUploadThread", "upload failed: " + path, e);
            activity.handler.sendEmptyMessage(0);
        }
    }
}
