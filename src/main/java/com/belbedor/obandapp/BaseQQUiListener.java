package com.belbedor.obandapp;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseQQUiListener implements IUiListener {
    final LoginActivity activity;

    private BaseQQUiListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    BaseQQUiListener(LoginActivity loginactivity, byte byte0) {
        this(loginactivity);
    }

    protected void handleJsonResult(JSONObject jsonobject) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object obj) {
        handleJsonResult((JSONObject) obj);
    }

    @Override
    public void onError(UiError uierror) {
    }
}
