/*
 * One-method callback delivering an RspBindedDevice response, as UserDeviceCallback also does.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspBindedDevice;

public interface DeviceUserCallback {
    void onResult(RspBindedDevice response);
}
