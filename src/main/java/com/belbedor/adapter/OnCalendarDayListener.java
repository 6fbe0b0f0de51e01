package com.belbedor.adapter;

import com.belbedor.bean.DataStatistical;

/**
 * Hears a click on a calendar day: the day's statistics (null when none were paired with the
 * dates) and its year-month-day tag.
 */
public interface OnCalendarDayListener {
	void onDayClick(DataStatistical statistical, String date);
}
