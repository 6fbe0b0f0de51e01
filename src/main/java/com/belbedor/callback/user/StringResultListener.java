/*
 * One-method callback that hands an RspStringEntity response to its implementer.
 */
package com.belbedor.callback.user;

import com.belbedor.bean.RspStringEntity;

public interface StringResultListener {
    void handleChangeResult(RspStringEntity response);
}
