/*
 * One-method callback delivering an RspDietDetailEntity response, as CalorieUploadCallback does.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspDietDetailEntity;

public interface DietListCallback {
    void onResult(RspDietDetailEntity response);
}
