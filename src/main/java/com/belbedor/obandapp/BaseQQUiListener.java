/*
 * Base listener for QQ SDK UI callbacks. Cancel and error are ignored. A completed call casts its
 * response to a JSONObject and passes it to handleJsonResult, which subclasses override; the base
 * version does nothing.
 */
package com.belbedor.obandapp;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class BaseQQUiListener implements IUiListener {
    final LoginActivity activity;

    BaseQQUiListener(LoginActivity activity) {
        this.activity = activity;
    }

    protected void handleJsonResult(JSONObject json) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        handleJsonResult((JSONObject) response);
    }

    @Override
    public void onError(UiError error) {
    }
}
