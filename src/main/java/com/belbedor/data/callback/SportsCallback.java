/*
 * One-method callback that delivers an RspGetSportsByDateEntity response to its implementer.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspGetSportsByDateEntity;

public interface SportsCallback {
    void onResult(RspGetSportsByDateEntity response);
}
