/*
 * BirthdayTouchListener.picked returns a value only for the touch that ends the pick. Then the
 * popup is dismissed, the popup state is reset, the value is converted when needed, and it is
 * stored in pendingValue and passed to submitWeight.
 */
package com.belbedor.obandapp;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.belbedor.utils.PrefsUtils;

/** A touch outside the weight picker closes it and submits the weight in kilograms. */
final class WeightTouchListener implements View.OnTouchListener {
    private final UpdatePersonalInfoActivity activity;

    WeightTouchListener(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String value = BirthdayTouchListener.picked(v, event);
        if (value != null) {
            activity.weightPopup.dismiss();
            activity.resetPopupState();
            // An empty unit preference means the picked value is in pounds. For example, 150 /
            // 2.2046… = 68.04, times 10 is 680.4, which rounds to 680, and dividing by 10.0 gives
            // "68.0".
            if (TextUtils.isEmpty(PrefsUtils.getString(activity, "unit"))) {
                // pounds back to kilograms
                value = String.valueOf(Math.round(Integer.parseInt(value) / 2.2046224760379585 * 10) / 10.0);
            }
            activity.pendingValue = value;
            activity.submitWeight(value);
        }
        // Always returns true, so every touch is consumed here.
        return true;
    }
}
