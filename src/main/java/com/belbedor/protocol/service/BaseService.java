/*
 * Base for services that queue ApiRequests on the application's shared Volley queue and act as
 * their ResponseCallback. Subclasses build the URL and call enqueue with a request code, then get
 * the result back through handleSuccess or handleError keyed by that code.
 */
package com.belbedor.protocol.service;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.belbedor.bean.BaseResponse;
import com.belbedor.context.AppLog;
import com.belbedor.obandapp.BelbedorApplication;
import com.belbedor.protocol.request.ApiRequest;
import com.belbedor.protocol.request.ResponseCallback;
import com.belbedor.utils.PrefsUtils;

import java.util.ArrayList;

import org.json.JSONException;

public abstract class BaseService implements ResponseCallback {
    private String className;
    protected Context context;
    private ArrayList<String> pendingTags;
    protected RequestQueue requestQueue;
    /**
     * Read from preferences once, at construction; the subclasses here read the preference again
     * on each request.
     */
    public String token;

    public BaseService(Context context) {
        this.context = context;
        this.className = context.getClass().getName();
        this.requestQueue = BelbedorApplication.getRequestQueue();
        this.pendingTags = new ArrayList<>();
        this.token = PrefsUtils.getString(context, "token");
    }

    @Override
    public final void onError(int requestCode, Exception exception) {
        AppLog.info("dev_log", "baseget error" + exception);
        if (!TextUtils.isEmpty(exception.getMessage())) {
            AppLog.error("content", exception.getMessage());
        }
        handleError(requestCode, exception);
    }

    @Override
    public final void onSuccess(int requestCode, String response) {
        try {
            AppLog.warn("dev_log", "baseget success:" + response);
            // Codes at or below -10000 skip BaseResponse parsing and reach handleSuccess as raw
            // text.
            if (requestCode <= -10000) {
                handleSuccess(requestCode, response);
                return;
            }
            BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
            // A response whose code is not ok is passed on re-serialized from BaseResponse, so
            // only that class's fields remain; a null parse passes the text unchanged.
            handleSuccess(requestCode, (baseResponse == null || "ok".equals(baseResponse.getCode())) ? response : new Gson().toJson(baseResponse));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("error", "onResponseSuccess error!!!");
            onError(requestCode, e);
        }
    }

    protected final void enqueue(String url, int requestCode) {
        AppLog.verbose("url", url);
        // The tag is the context's class name plus the code, so two services on one context that
        // use the same code share a tag.
        String tag = String.valueOf(this.className) + requestCode;
        ApiRequest apiRequest = new ApiRequest(requestCode, url, this);
        apiRequest.setRetryPolicy(apiRequest.getRetryPolicy());
        apiRequest.setTag(tag);
        this.pendingTags.add(tag);
        this.requestQueue.add(apiRequest);
    }

    public abstract void handleError(int requestCode, Exception exception);

    public abstract void handleSuccess(int requestCode, String response) throws JSONException;
}
