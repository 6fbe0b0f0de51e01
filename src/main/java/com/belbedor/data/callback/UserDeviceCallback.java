/*
 * One-method callback delivering an RspBindedDevice response, like DeviceUserCallback.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspBindedDevice;

public interface UserDeviceCallback {
    void onResult(RspBindedDevice response);
}
