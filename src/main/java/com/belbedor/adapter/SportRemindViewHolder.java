/*
 * Caches a sport reminder row's views so SportRemindAdapter can rebind recycled rows without
 * repeated lookups.
 */
package com.belbedor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedor.widget.SlidingButton;

public final class SportRemindViewHolder {
	/**
	 * Holds the weekday labels, which are removed and rebuilt on each bind.
	 */
	public LinearLayout alarmLayout;
	public TextView spacingText;
	public LinearLayout spacingLayout;
	public TextView spacingTwoText;
	public TextView timeText;
	public SlidingButton slidingButton;
}
