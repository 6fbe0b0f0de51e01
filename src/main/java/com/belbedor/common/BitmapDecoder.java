package com.belbedor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {

    /** Null when the file is missing or no image. */
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
