/*
 * Fills a calendar grid with one cell per encoded date string, marking each day with a text
 * colour, a highlight background and dots for sport, sleep and diet data. The date list is copied
 * at construction, and per-day statistics are matched to cells by index. Each day button gets a
 * CalendarDayClickListener built from this adapter and that day's statistic, which is how clicks
 * reach the OnCalendarDayListener set through setListener.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.belbedor.bean.DataStatistical;
import com.belbedor.obandapp.R;

import java.util.ArrayList;
import java.util.List;

public final class CalendarAdapter extends BaseAdapter {
	/**
	 * Package-visible, unlike the other fields, so code in this package can reach it.
	 */
	OnCalendarDayListener listener;
	private List<DataStatistical> statistics;
	private final Context context;
	/**
	 * The adapter's own copy of the dates; the caller's list is not kept, so later changes to it
	 * do not show here.
	 */
	private final List<String> dates = new ArrayList<String>();

	public CalendarAdapter(Context context, List<String> dates,
			List<DataStatistical> statistics) {
		this.context = context;
		// A null or empty list leaves the grid with no cells.
		if (dates != null && dates.size() > 0) {
			this.dates.clear();
			this.dates.addAll(dates);
		}
		this.statistics = statistics;
	}

	public final void setListener(OnCalendarDayListener listener) {
		this.listener = listener;
	}

	@Override
	public final int getCount() {
		return this.dates.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the raw encoded date string, not the parsed day.
		return this.dates.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		DataStatistical statistical = null;
		// Statistics are used only when there is exactly one per date; otherwise statistical stays
		// null and the dot visibilities are left untouched.
		if ((this.statistics != null) && (this.statistics.size() > 0)
				&& (this.statistics.size() == this.dates.size()))
			statistical = this.statistics.get(position);
		CalendarViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.screen_gridcell, null);
			holder = new CalendarViewHolder(this);
			holder.dayButton = ((Button) convertView
					.findViewById(R.id.calendar_day_gridcell));
			holder.dayBackground = ((ImageView) convertView
					.findViewById(R.id.calenar_daybg_img));
			holder.sportPoint = ((ImageView) convertView
					.findViewById(R.id.calendar_sportpointimg));
			holder.sleepPoint = ((ImageView) convertView
					.findViewById(R.id.calendar_sleeppointimg));
			holder.dietPoint = ((ImageView) convertView
					.findViewById(R.id.calendar_dietpointimg));
			convertView.setTag(holder);
		} else {
			holder = (CalendarViewHolder) convertView.getTag();
		}
		holder.dayButton
				.setOnClickListener(new CalendarDayClickListener(this, statistical));
		if (statistical != null) {
			// A dot shows only when its count is above zero; zero or a negative value hides it.
			if (statistical.getSport() > 0)
				holder.sportPoint.setVisibility(View.VISIBLE);
			else
				holder.sportPoint.setVisibility(View.GONE);
			if (statistical.getSleep() > 0)
				holder.sleepPoint.setVisibility(View.VISIBLE);
			else
				holder.sleepPoint.setVisibility(View.GONE);
			if (statistical.getDiet() > 0)
				holder.dietPoint.setVisibility(View.VISIBLE);
			else
				holder.dietPoint.setVisibility(View.GONE);
		}
		// Entries have the form day-colour-month-year
		String[] parts = this.dates.get(position).split("-");
		// An entry with fewer than four dash-separated parts makes these lookups throw
		// ArrayIndexOutOfBoundsException.
		String day = parts[0];
		String colour = parts[1];
		String month = parts[2];
		String year = parts[3];
		holder.dayButton.setText(day);
		// The tag reorders the parts to year-month-day, so an entry "d-WHITE-m-y" is tagged
		// "y-m-d".
		holder.dayButton.setTag(year + "-" + month + "-" + day);
		// GREY and WHITE differ only in text colour and both hide the background; BLUE uses white
		// text over the visible background; any other colour word changes neither.
		if (colour.equals("GREY")) {
			holder.dayButton.setTextColor(this.context
					.getResources().getColor(
							R.color.customcalendarunselectcolor));
			holder.dayBackground.setVisibility(View.GONE);
		}
		if (colour.equals("WHITE")) {
			holder.dayButton.setTextColor(this.context
					.getResources().getColor(
							R.color.customcalendarselectcolor));
			holder.dayBackground.setVisibility(View.GONE);
		}
		if (colour.equals("BLUE")) {
			holder.dayButton.setTextColor(this.context
					.getResources().getColor(R.color.white));
			holder.dayBackground.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
