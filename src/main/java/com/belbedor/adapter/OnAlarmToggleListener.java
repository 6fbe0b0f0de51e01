package com.belbedor.adapter;

/** Told an alarm row's switch changed; tag is the row's Integer position. */
public interface OnAlarmToggleListener {
    void setAlarmOpen(Object tag, boolean checked);
}
