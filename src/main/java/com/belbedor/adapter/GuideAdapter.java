package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belbedor.obandapp.R;

/**
 * One page per entry in guideImages, six in all. getItem and getItemId both return the position.
 */
public final class GuideAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private int[] guideImages = { R.drawable.guideone, R.drawable.guidetwo,
			R.drawable.guidethree, R.drawable.guidefour, R.drawable.guidefive,
			R.drawable.guidesix };
	private LayoutInflater inflater;
	private OnGuideBottomListener bottomListener;
	private OnGuideRightListener rightListener;

	public GuideAdapter(Context paramContext) {
		this.context = paramContext;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final void setBottomListener(OnGuideBottomListener paramOnGuideBottomListener) {
		this.bottomListener = paramOnGuideBottomListener;
	}

	public final void setRightListener(OnGuideRightListener paramOnGuideRightListener) {
		this.rightListener = paramOnGuideRightListener;
	}

	@Override
	public final int getCount() {
		return this.guideImages.length;
	}

	@Override
	public final Object getItem(int paramInt) {
		return Integer.valueOf(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		GuideViewHolder localGuideViewHolder;
		if (paramView == null) {
			// Passing the parent with false takes layout params from it without attaching, since
			// the adapter returns the view.
			paramView = this.inflater.inflate(R.layout.guideitem,
					paramViewGroup, false);
			localGuideViewHolder = new GuideViewHolder();
			localGuideViewHolder.bottomButton = ((Button) paramView
					.findViewById(R.id.guideitembottombtn));
			localGuideViewHolder.guideLayout = ((RelativeLayout) paramView
					.findViewById(R.id.guideitemlay));
			localGuideViewHolder.rightButton = ((Button) paramView
					.findViewById(R.id.guideitemrightbtn));
			paramView.setTag(localGuideViewHolder);
		} else {
			localGuideViewHolder = (GuideViewHolder) paramView.getTag();
		}
		// Only the last page shows the bottom button
		if (paramInt != this.guideImages.length - 1) {
			localGuideViewHolder.bottomButton.setVisibility(View.GONE);
		} else {
			localGuideViewHolder.bottomButton.setVisibility(View.VISIBLE);
			// bottomListener is called without a null check, so it must be set before the last
			// page can be clicked.
			localGuideViewHolder.bottomButton.setOnClickListener(this);
		}
		localGuideViewHolder.rightButton.setOnClickListener(this);
		localGuideViewHolder.guideLayout
				.setBackgroundResource(this.guideImages[paramInt]);
		return paramView;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.guideitembottombtn:
			this.bottomListener.onBottomClick();
			break;
		case R.id.guideitemrightbtn: {
			this.rightListener.onRightClick();
			break;
		}
		default:
			break;
		}
	}
}
