/*
 * Touch handler for the height picker popup. When BirthdayTouchListener.picked returns a value, it
 * closes the popup, converts feet to centimetres when needed, and hands the result to the activity
 * to submit.
 */
package com.belbedor.obandapp;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.belbedor.utils.PrefsUtils;

/** A touch outside the height picker closes it and submits the height in centimetres. */
final class HeightTouchListener implements View.OnTouchListener {
    private final UpdatePersonalInfoActivity activity;

    HeightTouchListener(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String value = BirthdayTouchListener.picked(v, event);
        // A null value means the touch picked nothing, and the popup stays open.
        if (value != null) {
            activity.heightPopup.dismiss();
            activity.resetPopupState();
            if (TextUtils.isEmpty(PrefsUtils.getString(activity, "unit"))) {
                // feet back to centimetres
                value = String.valueOf(Math.round(Integer.parseInt(value) / 0.03280839895013123 * 10) / 10.0);
            }
            // The converted value is stored on the activity before submitHeight is called.
            activity.pendingValue = value;
            activity.submitHeight(value);
        }
        // Returning true consumes every touch, including ones that pick nothing.
        return true;
    }
}
