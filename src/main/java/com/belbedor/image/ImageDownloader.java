/*
 * Copies a URL's content into the app cache directory with blocking calls, so it must run off the
 * main thread.
 */
package com.belbedor.image;

import com.belbedor.context.AppLog;
import com.belbedor.network.HttpUtils;
import com.belbedor.obandapp.BelbedorApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class ImageDownloader {

    /** Downloads url into the app's cache as fileName and returns its path; no file is there when it failed. */
    public static String download(String url, String fileName) {
        File file = new File(BelbedorApplication.getContext().getCacheDir(), fileName);
        try {
            // Nested finally blocks close the output before the input, so both streams close even
            // if the write throws. An IOException from openStream, the write or either close lands
            // in the catch.
            InputStream in = new URL(url).openStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    // readAll buffers the whole body in memory before anything is written to the
                    // file.
                    out.write(HttpUtils.readAll(in));
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            AppLog.error("ImageDownloader", "download failed: " + url, e);
            // The same path is still returned after this delete.
            file.delete();
        }
        return file.getAbsolutePath();
    }
}
