package com.belbedor.utils;

/** The alarm editor's answers: the time picked in the week and time dialog. */
public interface AlarmTimeListener {
    void setAlarmTime(int hour, int minute);

    void onRefresh();
}
