/*
 * One-method callback delivering an RspDietDetailEntity response, the type DietListCallback also
 * takes.
 */
package com.belbedor.data.callback;

import com.belbedor.bean.RspDietDetailEntity;

public interface CalorieUploadCallback {
    void onResult(RspDietDetailEntity response);
}
