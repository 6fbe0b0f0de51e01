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

/**
 * Alarm list. Switch changes go to switchListener together with the row position, which is kept in
 * the button's tag.
 */
public final class AlarmClockAdapter extends BaseListAdapter<AlarmClockItem>
		implements CompoundButton.OnCheckedChangeListener {
	private OnAlarmToggleListener switchListener;

	public AlarmClockAdapter(Context paramContext,
			List<AlarmClockItem> paramList) {
		super(paramContext, paramList);
	}

	/**
	 * This must be set before any switch is toggled, because onCheckedChanged calls it without a
	 * null check.
	 */
	public final void setSwitchListener(OnAlarmToggleListener paramOnAlarmToggleListener) {
		this.switchListener = paramOnAlarmToggleListener;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		AlarmClockItem localAlarmClockItem = this.list.get(paramInt);
		AlarmClockViewHolder localAlarmClockViewHolder;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.alarmclocklist_item, null);
			localAlarmClockViewHolder = new AlarmClockViewHolder();
			localAlarmClockViewHolder.timeText = ((TextView) paramView
					.findViewById(R.id.alarmclocklist_itemtimetxt));
			localAlarmClockViewHolder.slidingButton = ((SlidingButton) paramView
					.findViewById(R.id.alarmclocklist_itemslidingbtn));
			localAlarmClockViewHolder.alarmLayout = ((LinearLayout) paramView
					.findViewById(R.id.alarm_lin));
			paramView.setTag(localAlarmClockViewHolder);
		} else {
			localAlarmClockViewHolder = (AlarmClockViewHolder) paramView
					.getTag();
		}
		localAlarmClockViewHolder.slidingButton.setButtonImages(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// The position tag is refreshed on every bind because recycled rows move to other
		// positions. onCheckedChanged reports this tag.
		localAlarmClockViewHolder.slidingButton
				.setTag(Integer.valueOf(paramInt));
		// Bound without a listener, so checking a recycled row reports no toggle.
		localAlarmClockViewHolder.slidingButton
				.setOnCheckedChangeListener(null);
		localAlarmClockViewHolder.timeText.setTag(Integer.valueOf(paramInt));
		localAlarmClockViewHolder.timeText
				.setText(ConvertUtils.formatTime(
						localAlarmClockItem.getHour(),
						localAlarmClockItem.getMin()));
		// An isOpen of 0 means the switch is checked; any other value means unchecked.
		if (localAlarmClockItem.getIsOpen() == 0) {
			localAlarmClockViewHolder.slidingButton.setChecked(true);
		} else {
			localAlarmClockViewHolder.slidingButton.setChecked(false);
		}
		localAlarmClockViewHolder.slidingButton
				.setOnCheckedChangeListener(this);
		String repeat = localAlarmClockItem.getRepeat();
		// Cleared first because a recycled row still holds the previous item's day labels.
		localAlarmClockViewHolder.alarmLayout.removeAllViews();
		if (!TextUtils.isEmpty(repeat)) {
			// Comma-separated weekday numbers, 1 = Monday ... 7 = Sunday
			String[] days = repeat.split(",");
			// The sort is lexicographic, which orders single digits correctly: "3,1,7" gives 1, 3,
			// 7.
			Arrays.sort(days);
			for (int index = 0; days != null && index < days.length; index++) {
				String dayText = days[index];
				if (TextUtils.isEmpty(dayText))
					continue;
				// split does not trim, so an entry such as " 2" or any other non-number throws
				// NumberFormatException.
				int day = Integer.parseInt(dayText);
				TextView textView = new TextView(this.context);
				textView.setTextSize(2.1312965E09F);
				// Numbers outside 1 to 7 add no label.
				switch (day) {
				case 1:
					textView = new TextView(this.context);
					textView.setText(R.string.mondaytxt);
					localAlarmClockViewHolder.alarmLayout
							.addView(textView);
					break;
				case 2:
					textView = new TextView(this.context);
					textView.setText(R.string.tuesdaytxt);
					localAlarmClockViewHolder.alarmLayout
							.addView(textView);
					break;
				case 3:
					textView = new TextView(this.context);
					textView.setText(R.string.wednesdaytxt);
					localAlarmClockViewHolder.alarmLayout
							.addView(textView);
					break;
				case 4:
					textView = new TextView(this.context);
					textView.setText(R.string.thursdaytxt);
					localAlarmClockViewHolder.alarmLayout.addView(textView);
					break;
				case 5:
					textView = new TextView(this.context);
					textView.setText(R.string.fridaytxt);
					localAlarmClockViewHolder.alarmLayout.addView(textView);
					break;
				case 6:
					textView = new TextView(this.context);
					textView.setText(R.string.saturdaytxt);
					localAlarmClockViewHolder.alarmLayout.addView(textView);
					break;
				case 7:
					textView = new TextView(this.context);
					textView.setText(R.string.sundaytxt);
					localAlarmClockViewHolder.alarmLayout.addView(textView);
					break;
				default:
					break;
				}
				// 30 dp wide with wrapped height. The margins are raw pixels, not dp.
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
						DensityUtils.dipToPx(this.context,
								30.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
				localLayoutParams
						.setMargins(10, 0, 10, 0);
				textView.setLayoutParams(localLayoutParams);
			}
		}
		return paramView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		// Only the row switch reports. The tag passed on is the Integer position set in getView.
		switch (paramCompoundButton.getId()) {
		case R.id.alarmclocklist_itemslidingbtn:
			this.switchListener.setAlarmOpen(paramCompoundButton.getTag(),
					paramBoolean);
			break;
		default:
			break;
		}
	}
}
