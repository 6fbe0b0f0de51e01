/*
 * Binds alarm entries to list rows, each showing the formatted time, an on/off sliding switch and
 * one label per repeat weekday. getView fills a recycled or freshly inflated row and tags the
 * switch with the row position. When the user flips a switch, onCheckedChanged passes that tag and
 * the new state to the OnAlarmToggleListener given through setSwitchListener. The weekday labels
 * are rebuilt from scratch on each bind.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbedor.bean.AlarmClockItem;
import com.belbedor.obandapp.R;
import com.belbedor.utils.DensityUtils;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.widget.SlidingButton;

import java.util.Arrays;
import java.util.List;

public final class AlarmClockAdapter extends BaseListAdapter<AlarmClockItem>
		implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Must be set before any switch can be flipped, since onCheckedChanged calls it without a null
	 * check.
	 */
	private OnAlarmToggleListener switchListener;

	public AlarmClockAdapter(Context context,
			List<AlarmClockItem> list) {
		super(context, list);
	}

	public final void setSwitchListener(OnAlarmToggleListener listener) {
		this.switchListener = listener;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		AlarmClockItem item = this.list.get(position);
		AlarmClockViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.alarmclocklist_item, null);
			holder = new AlarmClockViewHolder();
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.alarmclocklist_itemtimetxt));
			holder.slidingButton = ((SlidingButton) convertView
					.findViewById(R.id.alarmclocklist_itemslidingbtn));
			holder.alarmLayout = ((LinearLayout) convertView
					.findViewById(R.id.alarm_lin));
			convertView.setTag(holder);
		} else {
			holder = (AlarmClockViewHolder) convertView
					.getTag();
		}
		holder.slidingButton.setButtonImages(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// This position tag is what onCheckedChanged hands to the listener to identify which alarm
		// changed.
		holder.slidingButton
				.setTag(Integer.valueOf(position));
		// Bound without a listener, so checking a recycled row reports no toggle.
		holder.slidingButton
				.setOnCheckedChangeListener(null);
		holder.timeText.setTag(Integer.valueOf(position));
		holder.timeText
				.setText(ConvertUtils.formatTime(
						item.getHour(),
						item.getMin()));
		// An isOpen value of 0 means the alarm is on and shows the switch checked; any other value
		// shows it off.
		if (item.getIsOpen() == 0) {
			holder.slidingButton.setChecked(true);
		} else {
			holder.slidingButton.setChecked(false);
		}
		// Reattached only after the checked state is set, so only later user toggles are reported.
		holder.slidingButton
				.setOnCheckedChangeListener(this);
		String repeat = item.getRepeat();
		// Clears labels left from the previous binding of this recycled row before new ones are
		// added.
		holder.alarmLayout.removeAllViews();
		if (!TextUtils.isEmpty(repeat)) {
			// Comma-separated weekday numbers, 1 = Monday ... 7 = Sunday
			String[] days = repeat.split(",");
			// Sorting is by string, which puts single-digit days in numeric order, so "5,1,3"
			// yields 1, 3, 5.
			Arrays.sort(days);
			for (int index = 0; days != null && index < days.length; index++) {
				String dayText = days[index];
				// Empty pieces, as from "1,,3", are skipped.
				if (TextUtils.isEmpty(dayText))
					continue;
				// A piece that is not an integer makes parseInt throw NumberFormatException.
				int day = Integer.parseInt(dayText);
				TextView textView = new TextView(this.context);
				textView.setTextSize(2.1312965E09F);
				// Days 1 to 7 each replace textView with a fresh label for that weekday and add it
				// to the row; any other number adds no label.
				switch (day) {
				case 1:
					textView = new TextView(this.context);
					textView.setText(R.string.mondaytxt);
					holder.alarmLayout
							.addView(textView);
					break;
				case 2:
					textView = new TextView(this.context);
					textView.setText(R.string.tuesdaytxt);
					holder.alarmLayout
							.addView(textView);
					break;
				case 3:
					textView = new TextView(this.context);
					textView.setText(R.string.wednesdaytxt);
					holder.alarmLayout
							.addView(textView);
					break;
				case 4:
					textView = new TextView(this.context);
					textView.setText(R.string.thursdaytxt);
					holder.alarmLayout.addView(textView);
					break;
				case 5:
					textView = new TextView(this.context);
					textView.setText(R.string.fridaytxt);
					holder.alarmLayout.addView(textView);
					break;
				case 6:
					textView = new TextView(this.context);
					textView.setText(R.string.saturdaytxt);
					holder.alarmLayout.addView(textView);
					break;
				case 7:
					textView = new TextView(this.context);
					textView.setText(R.string.sundaytxt);
					holder.alarmLayout.addView(textView);
					break;
				default:
					break;
				}
				// Each label is 30 dp wide, converted to pixels for the screen density, with
				// 10-pixel left and right margins.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						DensityUtils.dipToPx(this.context,
								30.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams
						.setMargins(10, 0, 10, 0);
				textView.setLayoutParams(layoutParams);
			}
		}
		return convertView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Only the row's sliding button is handled; its position tag, passed as an Object, and the
		// new checked state go to the toggle listener.
		switch (buttonView.getId()) {
		case R.id.alarmclocklist_itemslidingbtn:
			this.switchListener.setAlarmOpen(buttonView.getTag(),
					isChecked);
			break;
		default:
			break;
		}
	}
}
