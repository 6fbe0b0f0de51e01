package com.belbedor.obandapp;

import com.belbedor.bean.User;

/**
 * Reuses AgeUploadCallback's upload handling, but stores the submitted value as the user's height.
 */
final class HeightUploadCallback extends AgeUploadCallback {

    HeightUploadCallback(UpdatePersonalInfoActivity activity) {
        super(activity);
    }

    @Override
    void store(User user, String value) {
        user.setHeight(value);
    }
}
