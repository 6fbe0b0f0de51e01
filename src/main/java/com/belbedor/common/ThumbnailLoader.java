package com.belbedor.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.File;

public final class ThumbnailLoader {

    /** kind is a MediaStore.Images.Thumbnails kind; null when the file gives no image. */
    public static Bitmap loadThumbnail(File file, int kind, int width, int height) {
        Bitmap thumb = ThumbnailUtils.createImageThumbnail(file.getAbsolutePath(), kind);
        return thumb == null ? null : ThumbnailUtils.extractThumbnail(thumb, width, height);
    }
}
