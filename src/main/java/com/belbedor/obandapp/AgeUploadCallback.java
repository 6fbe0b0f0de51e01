/*
 * Handles the backend's answer to an age-range upload started by UpdatePersonalInfoActivity.
 */
package com.belbedor.obandapp;

import com.belbedor.base.BaseActivity;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.bean.User;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.event.SyncEvent;
import com.belbedor.net.callback.UploadResultListener;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

/** Once the backend took the new age range, it is stored for the user and the screens redraw (SyncEvent 5). */
class AgeUploadCallback implements UploadResultListener {
    private final UpdatePersonalInfoActivity activity;

    AgeUploadCallback(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUploadResult(RspStringEntity entity) {
        // The loading dialog is closed for both success and error answers.
        activity.dismissLoadingDialog();
        if (!BaseActivity.isResponseError(entity)) {
            // The user is found by the id saved under currentuserid, changed by store, and written
            // back. pendingValue must already hold the picked range, as BirthdayTouchListener sets
            // it before submitting.
            User user = FriendInfoDao.findById(PrefsUtils.getString(activity, "currentuserid"));
            store(user, activity.pendingValue);
            FriendInfoDao.update(user);
            SyncEvent event = new SyncEvent();
            event.setType(5);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Package-visible step that writes the uploaded value into the user; here it sets the age
     * range.
     */
    void store(User user, String value) {
        user.setAgeRange(value);
    }
}
