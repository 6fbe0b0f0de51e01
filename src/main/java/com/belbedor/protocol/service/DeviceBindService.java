/*
 * Manages the links between accounts and devices through userDeviceService on the SSO URL: it
 * lists an account's devices, binds a device, lists a device's users and releases a binding. Each
 * public call stores its callback and then queues a request with a fixed code (65539, 65537, 65540
 * and 65538 in that order). handleSuccess parses the body with plain Gson, into RspStringEntity
 * for bind and release or into RspBindedDevice for the two lists. handleError reports null to the
 * same callback. A later call of the same kind replaces the stored callback before an earlier
 * response arrives.
 */
package com.belbedor.protocol.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belbedor.bean.RspBindedDevice;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.context.AppContext;
import com.belbedor.data.callback.DeviceBindCallback;
import com.belbedor.data.callback.DeviceUserCallback;
import com.belbedor.data.callback.RelieveCallback;
import com.belbedor.data.callback.UserDeviceCallback;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ServiceUrlBuilder;

import java.util.HashMap;

public final class DeviceBindService extends BaseService {
    private DeviceBindCallback bindCallback;
    private DeviceUserCallback deviceCallback;
    private RelieveCallback relieveCallback;
    private UserDeviceCallback userCallback;

    public DeviceBindService(Context context) {
        super(context);
    }

    /**
     * Lists the devices bound to account; as in every request here, the token is sent only when a
     * non-empty one is stored.
     */
    public final void getUserDevices(String account, UserDeviceCallback userDeviceCallback) {
        this.userCallback = userDeviceCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "userDeviceService", "getUserDeviceByUser", new Gson().toJson(hashMap)), 65539);
    }

    public final void bindDevice(String account, String deviceCode, DeviceBindCallback deviceBindCallback) {
        this.bindCallback = deviceBindCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("deviceCode", deviceCode);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "userDeviceService", "bindUserDevice", new Gson().toJson(hashMap)), 65537);
    }

    /**
     * Asks for the users bound to deviceCode; account is sent as well.
     */
    public final void getDeviceUsers(String account, String deviceCode, DeviceUserCallback deviceUserCallback) {
        this.deviceCallback = deviceUserCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("deviceCode", deviceCode);
        hashMap.put("account", account);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "userDeviceService", "getUserDeviceByDevice", new Gson().toJson(hashMap)), 65540);
    }

    /**
     * Removes the binding between account and deviceCode; the reply arrives as RspStringEntity.
     */
    public final void relieveDevice(String account, String deviceCode, RelieveCallback relieveCallback) {
        this.relieveCallback = relieveCallback;
        HashMap hashMap = new HashMap();
        hashMap.put("account", account);
        hashMap.put("deviceCode", deviceCode);
        hashMap.put("source", "mobile");
        if (!TextUtils.isEmpty(PrefsUtils.getString(this.context, "token"))) {
            hashMap.put("token", PrefsUtils.getString(this.context, "token"));
        }
        enqueue(ServiceUrlBuilder.build(AppContext.getInstance().getUrl("SSO"), "userDeviceService", "relieveUserDevice", new Gson().toJson(hashMap)), 65538);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        // There are no null checks: each code's callback field is set just before its request is
        // queued, so it is null only if the caller passed null.
        switch (requestCode) {
            case 65537:
                this.bindCallback.onResult(null);
                return;
            case 65538:
                this.relieveCallback.onResult(null);
                return;
            case 65539:
                this.userCallback.onResult(null);
                return;
            case 65540:
                this.deviceCallback.onResult(null);
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        switch (requestCode) {
            case 65537:
                // Plain Gson is used here with no date format, unlike the JsonUtils parsing in the
                // other services.
                this.bindCallback.onResult(new Gson().fromJson(response, RspStringEntity.class));
                return;
            case 65538:
                this.relieveCallback.onResult(new Gson().fromJson(response, RspStringEntity.class));
                return;
            case 65539:
                this.userCallback.onResult(new Gson().fromJson(response, RspBindedDevice.class));
                return;
            case 65540:
                this.deviceCallback.onResult(new Gson().fromJson(response, RspBindedDevice.class));
                return;
            default:
                return;
        }
    }
}
