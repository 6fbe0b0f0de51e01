/*
 * One-method callback that delivers an RspCalorieDetailEntity response to its implementer.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspCalorieDetailEntity;

public interface CalorieDetailCallback {
    void onResult(RspCalorieDetailEntity response);
}
