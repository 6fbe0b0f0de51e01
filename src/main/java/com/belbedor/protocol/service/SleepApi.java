package com.belbedor.protocol.service;

import android.content.Context;

import com.belbedor.bean.SleepItem;
import com.belbedor.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Uploads sleep items, synchronously; the caller marks them uploaded.
 */
public final class SleepApi {
    private final Context context;

    public SleepApi(Context context) {
        this.context = context;
    }

    /** Returns the answer's body; throws NetAccessException when the request fails. */
    public final String upload(List<SleepItem> list, String account) {
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("data", JsonUtils.toJson(list));
        return Requests.post("sleepDetailService", "uploadSleep", params);
    }
}
