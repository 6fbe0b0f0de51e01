package com.belbedor.utils;

import android.content.Context;
import android.net.Uri;

import com.belbedor.bean.RspStringEntity;
import com.belbedor.context.AppContext;
import com.belbedor.network.HttpUtils;
import com.belbedor.network.NetAccessException;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Images kept by the backend: uploading one, and the path an image loader can load a stored logo from.
 */
public final class ImagePathResolver {

    /** Uploads the file as the user's image of this type; returns the logo it is stored under. */
    public static String upload(File file, String type, String userId, String fileName) {
        byte[] data;
        try {
            InputStream in = new FileInputStream(file);
            try {
                data = HttpUtils.readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new NetAccessException(e.getMessage(), e);
        }
        String body = HttpUtils.send(backendUrl("upload") + "?type=" + Uri.encode(type) + "&userId=" + Uri.encode(userId)
                + "&fileName=" + Uri.encode(fileName), "POST", data, "application/octet-stream");
        RspStringEntity response = new Gson().fromJson(body, RspStringEntity.class);
        if (!"ok".equals(response.getCode())) {
            throw new NetAccessException(response.getMessage(), null);
        }
        return response.getResult();
    }

    /** A web address stays as it is, a local path becomes a file URI, a stored logo the backend's address of it. */
    public static String resolve(Context context, String userId, String logo, int size) {
        if (logo.startsWith("http://") || logo.startsWith("https://")) {
            return logo;
        }
        if (logo.startsWith("/")) {
            return "file://" + logo;
        }
        return backendUrl("files/" + logo);
    }

    private static String backendUrl(String path) {
        String base = AppContext.getInstance().getUrl("SSO");
        return base + (base.endsWith("/") ? "" : "/") + path;
    }
}
