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

/**
 * Sport reminder list. Each row shows a time range, an interval, an on/off switch and repeat-day
 * labels.
 */
public final class SportRemindAdapter extends BaseListAdapter<SportRemindItem>
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private OnSpacingClickListener spacingListener;
	private OnSwitchChangedListener switchListener;

	public SportRemindAdapter(Context paramContext,
			List<SportRemindItem> paramList) {
		super(paramContext, paramList);
	}

	/**
	 * This must be set before a switch toggles, since it is called without a null check. It
	 * receives only the new state, not the row.
	 */
	public final void setSwitchListener(OnSwitchChangedListener paramOnSwitchChangedListener) {
		this.switchListener = paramOnSwitchChangedListener;
	}

	/**
	 * This must be set before the interval text is clicked. The clicked view is passed on, and its
	 * tag holds the row position.
	 */
	public final void setSpacingListener(OnSpacingClickListener paramOnSpacingClickListener) {
		this.spacingListener = paramOnSpacingClickListener;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		SportRemindItem localSportRemindItem = this.list.get(paramInt);
		SportRemindViewHolder localSportRemindViewHolder;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.sportremindlist_item, null);
			localSportRemindViewHolder = new SportRemindViewHolder();
			localSportRemindViewHolder.timeText = ((TextView) paramView
					.findViewById(R.id.sportremindlist_itemtimetxt));
			localSportRemindViewHolder.slidingButton = ((SlidingButton) paramView
					.findViewById(R.id.sportremindlist_itemslidingbtn));
			localSportRemindViewHolder.spacingText = ((TextView) paramView
					.findViewById(R.id.sportremindlist_itemspacingtxt));
			localSportRemindViewHolder.spacingTwoText = ((TextView) paramView
					.findViewById(R.id.sportremindlist_itemspacingtwotxt));
			localSportRemindViewHolder.spacingLayout = ((LinearLayout) paramView
					.findViewById(R.id.sportremindlist_spacinglay));
			localSportRemindViewHolder.alarmLayout = ((LinearLayout) paramView
					.findViewById(R.id.alarm_lin));
			paramView.setTag(localSportRemindViewHolder);
		} else {
			localSportRemindViewHolder = (SportRemindViewHolder) paramView
					.getTag();
		}
		// The images are reapplied on every bind, whether the row was recycled or not.
		localSportRemindViewHolder.slidingButton.setButtonImages(R.drawable.btn_bottom,
				R.drawable.btn_frame, R.drawable.btn_mask,
				R.drawable.btn_unpressed, R.drawable.btn_pressed);
		// Position tags are refreshed on every bind because recycled rows change position.
		localSportRemindViewHolder.spacingText
				.setTag(Integer.valueOf(paramInt));
		localSportRemindViewHolder.spacingText.setOnClickListener(this);
		localSportRemindViewHolder.slidingButton
				.setTag(Integer.valueOf(paramInt));
		// Bound without a listener, so checking a recycled row reports no toggle.
		localSportRemindViewHolder.slidingButton
				.setOnCheckedChangeListener(null);
		localSportRemindViewHolder.timeText.setTag(Integer.valueOf(paramInt));
		localSportRemindViewHolder.timeText
				.setText(ConvertUtils.formatTimeRange(
						localSportRemindItem.getStartHour(),
						localSportRemindItem.getStartMin(),
						localSportRemindItem.getEndHour(),
						localSportRemindItem.getEndMin()));
		// Concatenating with "" makes a String, so the CharSequence overload is used rather than
		// setText(int), which takes a resource id.
		localSportRemindViewHolder.spacingText
				.setText(localSportRemindItem.getSpacing() + "");
		// Both branches set the same colours. Only the switch state depends on isOpen, where 0
		// means checked.
		if (localSportRemindItem.getIsOpen() == 0) {
			localSportRemindViewHolder.spacingLayout
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.requestdiffusionbg));
			localSportRemindViewHolder.spacingTwoText
					.setTextColor(this.context
							.getResources()
							.getColor(
									R.color.sportremindlist_itemspacingtxtcolor));
			localSportRemindViewHolder.slidingButton.setChecked(true);
		} else {
			localSportRemindViewHolder.spacingLayout
					.setBackgroundColor(this.context.getResources().getColor(
							R.color.requestdiffusionbg));
			localSportRemindViewHolder.spacingTwoText
					.setTextColor(this.context
							.getResources()
							.getColor(
									R.color.sportremindlist_itemspacingtxtcolor));
			localSportRemindViewHolder.slidingButton.setChecked(false);
		}
		localSportRemindViewHolder.slidingButton
				.setOnCheckedChangeListener(this);
		String repeat = localSportRemindItem.getRepeat();
		// Cleared first because a recycled row still holds the previous item's day labels.
		localSportRemindViewHolder.alarmLayout.removeAllViews();
		if (!TextUtils.isEmpty(repeat)) {
			// Comma-separated weekday numbers, 1 = Monday ... 7 = Sunday
			String[] days = repeat.split(",");
			// Lexicographic sort, correct for single digits: "6,2,4" gives 2, 4, 6.
			Arrays.sort(days);
			for (int index = 0; days != null && index < days.length; index++) {
				String dayText = days[index];
				if (TextUtils.isEmpty(dayText))
					continue;
				// Entries are not trimmed, so a stray space or a non-number throws
				// NumberFormatException.
				int day = Integer.parseInt(dayText);
				TextView textView = new TextView(this.context);
				textView.setTextSize(2.1312965E09F);
				// Numbers outside 1 to 7 add no label.
				switch (day) {
				case 1:
					textView = new TextView(this.context);
					textView.setText(R.string.mondaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
					break;
				case 2:
					textView = new TextView(this.context);
					textView.setText(R.string.tuesdaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
					break;
				case 3:
					textView = new TextView(this.context);
					textView.setText(R.string.wednesdaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
					break;
				case 4:
					textView = new TextView(this.context);
					textView.setText(R.string.thursdaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
					break;
				case 5:
					textView = new TextView(this.context);
					textView.setText(R.string.fridaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
					break;
				case 6:
					textView = new TextView(this.context);
					textView.setText(R.string.saturdaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
					break;
				case 7:
					textView = new TextView(this.context);
					textView.setText(R.string.sundaytxt);
					localSportRemindViewHolder.alarmLayout
							.addView(textView);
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
		// Only the row switch reports, and the listener is not told which row changed.
		switch (paramCompoundButton.getId()) {
		case R.id.sportremindlist_itemslidingbtn:
			this.switchListener.onSwitchChanged(paramBoolean);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onClick(View paramView) {
		// Only the interval text reports. The view passed on carries the row position in its tag.
		switch (paramView.getId()) {
		case R.id.sportremindlist_itemspacingtxt:
			this.spacingListener.onSpacingButtonClick(paramView);
			break;
		default:
			break;
		}
	}
}
