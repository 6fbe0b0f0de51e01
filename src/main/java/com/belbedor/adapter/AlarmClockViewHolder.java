/*
 * Holds the time text, sliding switch and layout views of one alarm row together in one object.
 */
package com.belbedor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedor.widget.SlidingButton;

final class AlarmClockViewHolder {
    TextView timeText;
    SlidingButton slidingButton;
    LinearLayout alarmLayout;
}
