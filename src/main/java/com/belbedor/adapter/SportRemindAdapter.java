/*
 * Binds sport reminder entries to list rows, each showing a time range, a spacing value, an on/off
 * sliding switch and one label per repeat weekday. getView fills a recycled or freshly inflated
 * row and tags the spacing text and the switch with the row position. Clicks on the spacing text
 * go to the OnSpacingClickListener with the clicked view, while switch toggles go to the
 * OnSwitchChangedListener with only the new state. Weekday labels are rebuilt on every bind.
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

import com.belbedor.bean.SportRemindItem;
import com.belbedor.obandapp.R;
import com.belbedor.utils.DensityUtils;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.widget.SlidingButton;

import java.util.Arrays;
import java.util.List;

public final class SportRemindAdapter extends BaseListAdapter<SportRemindItem>
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Both listeners are called without null checks, so each must be set before its control can be
	 * used.
	 */
	private OnSpacingClickListener spacingListener;
	private OnSwitchChangedListener switchListener;

	public SportRemindAdapter(Context context,
			List<SportRemindItem> list) {
		super(context, list);
	}

	public final void setSwitchListener(OnSwitchChangedListener listener) {
		this.switchListener = listener;
	}

	public final void setSpacingListener(OnSpacingClickListener listener) {
		this.spacingListener = listener;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		SportRemindItem item = this.list.get(position);
		SportRemindViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.sportremindlist_item, null);
			holder = new SportRemindViewHolder();
			holder.timeText = ((TextView) convertView
					.findViewById(R.id.sportremindlist_itemtimetxt));
			holder.slidingButton = ((SlidingButton) convertView
					.findViewById(R.id.sportremindlist_itemslidingbtn));
			holder.spacingText = ((TextView) convertView
					.findViewById(R.id.sportremindlist_itemspacingtxt));
			holder.spacingTwoText = ((TextView) convertView
					.findViewById(R.id.sportremindlist_itemspacingtwotxt));
			holder.spacingLayout = ((LinearLayout) convertView
					.findViewById(R.id.sportremindlist_spacinglay));
			holder.alarmLayout = ((LinearLayout) convertView
					.findViewById(R.id.alarm_lin));
			convertView.setTag(holder);
		} else {
			holder = (SportRemindViewHolder) convertView
					.getTag();
		}
		holder.slidingButton.setButtonImages(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// The position tag lets the spacing listener find the row from the view it receives.
		holder.spacingText
				.setTag(Integer.valueOf(position));
		// One shared listener, this adapter, handles every row; onClick tells the controls apart
		// by id.
		holder.spacingText.setOnClickListener(this);
		// The switch is tagged too, but onCheckedChanged forwards only the checked state, not this
		// position.
		holder.slidingButton
				.setTag(Integer.valueOf(position));
		// Bound without a listener, so checking a recycled row reports no toggle.
		holder.slidingButton
				.setOnCheckedChangeListener(null);
		holder.timeText.setTag(Integer.valueOf(position));
		holder.timeText
				.setText(ConvertUtils.formatTimeRange(
						item.getStartHour(),
						item.getStartMin(),
						item.getEndHour(),
						item.getEndMin()));
		// Appending an empty string converts the spacing value to text.
		holder.spacingText
				.setText(item.getSpacing() + "");
		// An isOpen of 0 means on and checks the switch; both branches set the same background and
		// text colours, so only the switch state differs.
		if (item.getIsOpen() == 0) {
			holder.spacingLayout
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.requestdiffusionbg));
			holder.spacingTwoText
					.setTextColor(this.context
							.getResources()
							.getColor(
									R.color.sportremindlist_itemspacingtxtcolor));
			holder.slidingButton.setChecked(true);
		} else {
			holder.spacingLayout
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.requestdiffusionbg));
			holder.spacingTwoText
					.setTextColor(this.context
							.getResources()
							.getColor(
									R.color.sportremindlist_itemspacingtxtcolor));
			holder.slidingButton.setChecked(false);
		}
		// Reattached after setChecked, so only later user toggles are reported.
		holder.slidingButton
				.setOnCheckedChangeListener(this);
		String repeat = item.getRepeat();
		// Clears labels left from the previous binding of this recycled row.
		holder.alarmLayout.removeAllViews();
		if (!TextUtils.isEmpty(repeat)) {
			// Comma-separated weekday numbers, 1 = Monday ... 7 = Sunday
			String[] days = repeat.split(",");
			// Sorting is by string, which puts single-digit days in numeric order, so "6,2,4"
			// yields 2, 4, 6.
			Arrays.sort(days);
			for (int index = 0; days != null && index < days.length; index++) {
				String dayText = days[index];
				// Empty pieces, as from "1,,3", are skipped; a non-numeric piece makes parseInt
				// throw NumberFormatException.
				if (TextUtils.isEmpty(dayText))
					continue;
				int day = Integer.parseInt(dayText);
				TextView textView = new TextView(this.context);
				textView.setTextSize(2.1312965E09F);
				// Days 1 to 7 each get a fresh TextView with that weekday's name added to the row;
				// any other number adds no label.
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
					holder.alarmLayout
							.addView(textView);
					break;
				case 5:
					textView = new TextView(this.context);
					textView.setText(R.string.fridaytxt);
					holder.alarmLayout
							.addView(textView);
					break;
				case 6:
					textView = new TextView(this.context);
					textView.setText(R.string.saturdaytxt);
					holder.alarmLayout
							.addView(textView);
					break;
				case 7:
					textView = new TextView(this.context);
					textView.setText(R.string.sundaytxt);
					holder.alarmLayout
							.addView(textView);
					break;
				default:
					break;
				}
				// Labels are 30 dp wide, converted to pixels for the screen density, with 10-pixel
				// left and right margins.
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
		// Only the row switch id is handled; any other button reaching this listener is ignored.
		switch (buttonView.getId()) {
		case R.id.sportremindlist_itemslidingbtn:
			this.switchListener.onSwitchChanged(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onClick(View view) {
		// Only the spacing text id is handled; the view itself is passed on so the listener can
		// read its position tag.
		switch (view.getId()) {
		case R.id.sportremindlist_itemspacingtxt:
			this.spacingListener.onSpacingButtonClick(view);
			break;
		default:
			break;
		}
	}
}
