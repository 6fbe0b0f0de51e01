package com.belbedor.cropimage;

import java.io.File;

public final class CropValidator {

    /** True for a path naming an existing file, which the crop screen can open. */
    public static boolean isValid(String path) {
        return path != null && new File(path).isFile();
    }
}
