package com.belbedor.utils;

import com.belbedor.bean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/** JSON through Gson. */
public class JsonUtils {

    public static Object fromJson(String json, Class<?> type, String datePattern) {
        return new GsonBuilder().setDateFormat(datePattern).create().fromJson(json, type);
    }

    /** The backend's answer; an empty or unreadable body reads as one without a code. */
    public static BaseResponse toResponse(String json) {
        try {
            BaseResponse response = new Gson().fromJson(json, BaseResponse.class);
            return response != null ? response : new BaseResponse();
        } catch (JsonSyntaxException e) {
            return new BaseResponse();
        }
    }

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
