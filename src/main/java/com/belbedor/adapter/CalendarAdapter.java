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

/**
 * Calendar grid in which each cell is one date string. Statistics are paired with dates by
 * position.
 */
public final class CalendarAdapter extends BaseAdapter {
	OnCalendarDayListener listener;
	private List<DataStatistical> statistics;
	private final Context context;
	private final List<String> dates = new ArrayList<String>();

	public CalendarAdapter(Context context, List<String> dates,
			List<DataStatistical> list) {
		this.context = context;
		// The dates are copied, so later changes to the caller's list do not show. Null or empty
		// input leaves the grid with no cells. The statistics list is kept by reference.
		if (dates != null && dates.size() > 0) {
			this.dates.clear();
			this.dates.addAll(dates);
		}
		this.statistics = list;
	}

	public final void setListener(OnCalendarDayListener paramOnCalendarDayListener) {
		this.listener = paramOnCalendarDayListener;
	}

	@Override
	public final int getCount() {
		return this.dates.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.dates.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int position, View paramView,
			ViewGroup paramViewGroup) {
		DataStatistical localDataStatistical = null;
		// Statistics are used only when both lists have the same size, so each index pairs with
		// its own date. For example, 42 dates and 30 statistics show no dots.
		if ((this.statistics != null) && (this.statistics.size() > 0)
				&& (this.statistics.size() == this.dates.size()))
			localDataStatistical = this.statistics.get(position);
		CalendarViewHolder localCalendarViewHolder;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.screen_gridcell, null);
			localCalendarViewHolder = new CalendarViewHolder(this);
			localCalendarViewHolder.dayButton = ((Button) paramView
					.findViewById(R.id.calendar_day_gridcell));
			localCalendarViewHolder.dayBackground = ((ImageView) paramView
					.findViewById(R.id.calenar_daybg_img));
			localCalendarViewHolder.sportPoint = ((ImageView) paramView
					.findViewById(R.id.calendar_sportpointimg));
			localCalendarViewHolder.sleepPoint = ((ImageView) paramView
					.findViewById(R.id.calendar_sleeppointimg));
			localCalendarViewHolder.dietPoint = ((ImageView) paramView
					.findViewById(R.id.calendar_dietpointimg));
			paramView.setTag(localCalendarViewHolder);
		} else {
			localCalendarViewHolder = (CalendarViewHolder) paramView.getTag();
		}
		localCalendarViewHolder.dayButton
				.setOnClickListener(new CalendarDayClickListener(this, localDataStatistical));
		if (localDataStatistical != null) {
			// A count above zero shows the dot; zero or less hides it.
			if (localDataStatistical.getSport() > 0)
				localCalendarViewHolder.sportPoint.setVisibility(View.VISIBLE);
			else
				localCalendarViewHolder.sportPoint.setVisibility(View.GONE);
			if (localDataStatistical.getSleep() > 0)
				localCalendarViewHolder.sleepPoint.setVisibility(View.VISIBLE);
			else
				localCalendarViewHolder.sleepPoint.setVisibility(View.GONE);
			if (localDataStatistical.getDiet() > 0)
				localCalendarViewHolder.dietPoint.setVisibility(View.VISIBLE);
			else
				localCalendarViewHolder.dietPoint.setVisibility(View.GONE);
		}
		// Entries have the form day-colour-month-year
		String[] parts = this.dates.get(position).split("-");
		String day = parts[0];
		String identity = parts[1];
		String month = parts[2];
		String year = parts[3];
		localCalendarViewHolder.dayButton.setText(day);
		// The tag reorders the parts to year-month-day; the button text is the day alone.
		localCalendarViewHolder.dayButton.setTag(year + "-" + month + "-" + day);
		// Matching is exact and case-sensitive. Only BLUE shows the day background.
		if (identity.equals("GREY")) {
			localCalendarViewHolder.dayButton.setTextColor(this.context
					.getResources().getColor(
							R.color.customcalendarunselectcolor));
			localCalendarViewHolder.dayBackground.setVisibility(View.GONE);
		}
		if (identity.equals("WHITE")) {
			localCalendarViewHolder.dayButton.setTextColor(this.context
					.getResources().getColor(
							R.color.customcalendarselectcolor));
			localCalendarViewHolder.dayBackground.setVisibility(View.GONE);
		}
		if (identity.equals("BLUE")) {
			localCalendarViewHolder.dayButton.setTextColor(this.context
					.getResources().getColor(R.color.white));
			localCalendarViewHolder.dayBackground.setVisibility(View.VISIBLE);
		}
		return paramView;
	}
}
