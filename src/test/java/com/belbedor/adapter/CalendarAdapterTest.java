/*
 * Checks that CalendarAdapter binds each date string and its statistic, paired by position, into a
 * day cell. Each cell gets the day number, a text colour chosen by the colour word, the background
 * image for BLUE only, and one dot per nonzero statistic field. Each cell also gets a tag, which
 * the click listener receives along with the statistic. A statistics list whose length does not
 * match the dates pairs none of them.
 */
package com.belbedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belbedor.bean.DataStatistical;
import com.belbedor.obandapp.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {
	/**
	 * Built through Gson from lenient JSON with unquoted names, so no setters are needed; in each
	 * statistic the test makes, only the named field is nonzero.
	 */
	private static DataStatistical stat(int sport, int sleep, int diet) {
		return new Gson().fromJson("{sport:" + sport + ",sleep:" + sleep + ",diet:" + diet + "}",
				DataStatistical.class);
	}

	@Test
	public void showsDayColoursDotsAndTagsAndReportsClicks() {
		Context context = RuntimeEnvironment.getApplication();
		// Each string reads day-COLOUR-month-year. colours below holds the expected text colour
		// for GREY, WHITE and BLUE, in that order.
		List<String> dates = Arrays.asList("30-GREY-11-2026", "1-WHITE-12-2026", "2-BLUE-12-2026");
		List<DataStatistical> stats = Arrays.asList(stat(1, 0, 0), stat(0, 2, 0), stat(0, 0, 3));
		CalendarAdapter adapter = new CalendarAdapter(context, dates, stats);
		// Holds the statistic and the date of the latest click.
		final Object[] heard = new Object[2];
		adapter.setListener(new OnCalendarDayListener() {
			public void onDayClick(DataStatistical statistical, String date) {
				heard[0] = statistical;
				heard[1] = date;
			}
		});
		FrameLayout parent = new FrameLayout(context);
		int[] colours = { R.color.customcalendarunselectcolor, R.color.customcalendarselectcolor, R.color.white };
		int[] dots = { R.id.calendar_sportpointimg, R.id.calendar_sleeppointimg, R.id.calendar_dietpointimg };
		for (int i = 0; i < 3; i++) {
			View cell = adapter.getView(i, null, parent);
			Button day = (Button) cell.findViewById(R.id.calendar_day_gridcell);
			assertEquals(dates.get(i).split("-")[0], day.getText().toString());
			assertEquals(context.getResources().getColor(colours[i]), day.getCurrentTextColor());
			assertEquals(i == 2 ? View.VISIBLE : View.GONE,
					cell.findViewById(R.id.calenar_daybg_img).getVisibility());
			for (int d = 0; d < 3; d++)
				assertEquals(d == i ? View.VISIBLE : View.GONE, cell.findViewById(dots[d]).getVisibility());
			if (i == 2) {
				// The tag reorders the parts to year-month-day without padding, so day 2 stays "2"
				// rather than "02".
				assertEquals("2026-12-2", day.getTag());
				day.performClick();
				assertSame(stats.get(2), heard[0]);
				assertEquals("2026-12-2", heard[1]);
			}
		}
		// Statistics not one per date are not paired: no dots, and the click carries none.
		OnCalendarDayListener listener = adapter.listener;
		// Two statistics for three dates means the adapter pairs none, even for the first date.
		adapter = new CalendarAdapter(context, dates, stats.subList(0, 2));
		adapter.setListener(listener);
		View cell = adapter.getView(0, null, parent);
		assertEquals(View.GONE, cell.findViewById(R.id.calendar_sportpointimg).getVisibility());
		cell.findViewById(R.id.calendar_day_gridcell).performClick();
		// heard[0] went from the third statistic to null, so the click passed no statistic, while
		// the date still comes from the tag.
		assertEquals(null, heard[0]);
		assertEquals("2026-11-30", heard[1]);
	}
}
