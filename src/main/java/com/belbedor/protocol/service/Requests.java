package com.belbedor.protocol.service;

import android.content.Context;
import android.text.TextUtils;

import com.belbedor.context.AppContext;
import com.belbedor.network.HttpUtils;
import com.belbedor.utils.JsonUtils;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ServiceUrlBuilder;

import java.util.HashMap;

/** The parameters every backend call carries and the two ways of sending them. */
final class Requests {

    /** account, source "mobile" and the stored token when there is one. */
    static HashMap<String, Object> params(Context context, String account) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (context != null && !TextUtils.isEmpty(PrefsUtils.getString(context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(context, "token"));
        }
        return hashMap;
    }

    /** The GET URL to enqueue. */
    static String url(String serviceName, String method, HashMap<String, Object> params) {
        return ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), serviceName, method, JsonUtils.toJson(params));
    }

    /** Posts synchronously, as DietService.uploadDiet does, and returns the body. */
    static String post(String serviceName, String method, HashMap<String, Object> params) {
        HashMap<String, String> form = new HashMap<>();
        form.put("serviceName", serviceName);
        form.put("method", method);
        form.put("parameters", JsonUtils.toJson(params));
        return HttpUtils.request(AppContext.getInstance().getUrl("SSO"), form, "POST");
    }
}
