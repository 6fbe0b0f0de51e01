/*
 * Checks how SportRemindAdapter binds a reminder row: the zero-padded start and end times, the
 * spacing, one label per repeat day, and the switch set from the open flag. It also checks that
 * the spacing view and the switch report their clicks, while binding itself reports nothing.
 */
package com.belbedor.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedor.bean.SportRemindItem;
import com.belbedor.obandapp.R;
import com.belbedor.widget.SlidingButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SportRemindAdapterTest {
	/**
	 * The items differ only in the open flag and the repeat days.
	 */
	private static SportRemindItem item(int isOpen, String repeat) {
		SportRemindItem item = new SportRemindItem();
		item.setStartHour(8);
		item.setStartMin(5);
		item.setEndHour(18);
		item.setEndMin(30);
		item.setSpacing(45);
		item.setIsOpen(isOpen);
		item.setRepeat(repeat);
		return item;
	}

	@Test
	public void showsTimeIntervalDaysAndSwitchAndReportsClicks() {
		Context context = RuntimeEnvironment.getApplication();
		SportRemindAdapter adapter = new SportRemindAdapter(context,
				Arrays.asList(item(0, "6,2,4"), item(1, "")));
		final List<Object> heard = new ArrayList<Object>();
		adapter.setSwitchListener(new OnSwitchChangedListener() {
			public void onSwitchChanged(boolean checked) {
				heard.add(checked);
			}
		});
		adapter.setSpacingListener(new OnSpacingClickListener() {
			public void onSpacingButtonClick(View view) {
				heard.add(view.getTag());
			}
		});
		View row = adapter.getView(0, null, null);
		assertEquals("08:05-18:30", ((TextView) row.findViewById(R.id.sportremindlist_itemtimetxt)).getText().toString());
		TextView spacing = (TextView) row.findViewById(R.id.sportremindlist_itemspacingtxt);
		assertEquals("45", spacing.getText().toString());
		SlidingButton button = (SlidingButton) row.findViewById(R.id.sportremindlist_itemslidingbtn);
		// Open flag 0 binds as checked; row 1, with flag 1, binds unchecked below.
		assertTrue(button.isChecked());
		LinearLayout days = (LinearLayout) row.findViewById(R.id.alarm_lin);
		assertEquals(3, days.getChildCount());
		// The days are shown in day order, not in the stored order "6,2,4", with 2 as Tue, 4 as
		// Thu and 6 as Sat.
		String[] labels = { "Tue", "Thu", "Sat" };
		for (int i = 0; i < 3; i++)
			assertEquals(labels[i], ((TextView) days.getChildAt(i)).getText().toString());

		// Binding is not a toggle: only the clicks are heard.
		spacing.performClick();
		button.performClick();
		// The spacing click reports its tag, which is the row position 0; the switch click reports
		// its new state, false.
		assertEquals(Arrays.<Object>asList(0, false), heard);

		heard.clear();
		adapter.getView(0, row, null);
		assertTrue(button.isChecked());
		// Binding item 1 into the same row removes the day labels and unchecks the switch, yet the
		// listener hears nothing.
		adapter.getView(1, row, null);
		assertEquals(0, days.getChildCount());
		assertFalse(button.isChecked());
		spacing.performClick();
		// The spacing tag now holds position 1, from the latest binding.
		assertEquals(Arrays.<Object>asList(1), heard);
	}
}
