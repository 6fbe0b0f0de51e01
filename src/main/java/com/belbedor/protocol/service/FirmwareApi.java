package com.belbedor.protocol.service;

import android.content.Context;

import java.util.HashMap;

/**
 * Asks the backend for the newest firmware of a band type, synchronously.
 */
public final class FirmwareApi {
    private final Context context;

    public FirmwareApi(Context context) {
        this.context = context;
    }

    /** Returns the answer's body; throws NetAccessException when the request fails. */
    public final String getNewestVersion(String account, String deviceType) {
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("deviceType", deviceType);
        return Requests.post("firmwareService", "getNewestVersion", params);
    }
}
