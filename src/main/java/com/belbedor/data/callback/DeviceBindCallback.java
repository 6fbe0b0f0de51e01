/*
 * One-method callback delivering an RspStringEntity response, the type RelieveCallback also takes.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspStringEntity;

public interface DeviceBindCallback {
    void onResult(RspStringEntity response);
}
