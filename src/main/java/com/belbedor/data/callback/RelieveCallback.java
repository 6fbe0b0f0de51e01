/*
 * One-method callback delivering an RspStringEntity response, like DeviceBindCallback.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspStringEntity;

public interface RelieveCallback {
    void onResult(RspStringEntity response);
}
