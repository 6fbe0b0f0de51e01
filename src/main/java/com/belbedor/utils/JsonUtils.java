package com.belbedor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** JSON through Gson. */
public class JsonUtils {

    public static Object fromJson(String json, Class<?> type, String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
