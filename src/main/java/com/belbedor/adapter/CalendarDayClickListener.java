package com.belbedor.adapter;

import android.view.View;

import com.belbedor.bean.DataStatistical;

/**
 * Passes a day cell's click, with the day's statistics and date tag, to the adapter's listener.
 */
final class CalendarDayClickListener implements View.OnClickListener {
	private final CalendarAdapter adapter;
	private final DataStatistical statistical;

	CalendarDayClickListener(CalendarAdapter adapter, DataStatistical statistical) {
		this.adapter = adapter;
		this.statistical = statistical;
	}

	@Override
	public void onClick(View view) {
		if (adapter.listener != null)
			adapter.listener.onDayClick(statistical, (String) view.getTag());
	}
}
