/*
 * Reuses AgeUploadCallback's flow and changes only the User field that store writes, which is the
 * weight.
 */
package com.belbedor.obandapp;

import com.belbedor.bean.User;

final class WeightUploadCallback extends AgeUploadCallback {

    WeightUploadCallback(UpdatePersonalInfoActivity activity) {
        super(activity);
    }

    @Override
    void store(User user, String value) {
        user.setWeight(value);
    }
}
