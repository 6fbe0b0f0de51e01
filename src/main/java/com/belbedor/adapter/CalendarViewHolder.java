package com.belbedor.adapter;

import android.widget.Button;
import android.widget.ImageView;

/**
 * Views of one calendar cell, cached in the cell's tag.
 */
final class CalendarViewHolder {
	Button dayButton;
	ImageView dayBackground;
	ImageView sportPoint;
	ImageView sleepPoint;
	ImageView dietPoint;
	final CalendarAdapter owner;

	CalendarViewHolder(CalendarAdapter owner) {
		this.owner = owner;
	}
}
