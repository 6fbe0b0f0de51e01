package com.belbedor.obandapp;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** A touch outside the age picker closes it and submits the picked range. */
final class BirthdayTouchListener implements View.OnTouchListener {
    private final UpdatePersonalInfoActivity activity;

    BirthdayTouchListener(UpdatePersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        String value = picked(v, event);
        if (value != null) {
            activity.birthdayPopup.dismiss();
            activity.resetPopupState();
            activity.pendingValue = value;
            activity.submitAgeRange(value);
        }
        return true;
    }

    /** The picked row when the touch lifts above the picker panel, else null. */
    static String picked(View popupView, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP
                || event.getY() >= popupView.findViewById(R.id.pop_layout).getTop()) {
            return null;
        }
        ListView list = (ListView) popupView.findViewById(R.id.pop_listview);
        return (String) list.getItemAtPosition(list.getCheckedItemPosition());
    }
}
