/*
 * Supplies six guide pages, each a layout whose background is one of the drawables in guideImages.
 * Every page shows a right button, and only the last page also shows a bottom button. Both buttons
 * route to this adapter's onClick, which calls the matching listener set through setBottomListener
 * or setRightListener.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belbedor.obandapp.R;

public final class GuideAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Page order; getCount and the last-page test both come from this array's length, so adding an
	 * image adds a page.
	 */
	private int[] guideImages = { R.drawable.guideone, R.drawable.guidetwo,
			R.drawable.guidethree, R.drawable.guidefour, R.drawable.guidefive,
			R.drawable.guidesix };
	private LayoutInflater inflater;
	private OnGuideBottomListener bottomListener;
	private OnGuideRightListener rightListener;

	public GuideAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public final void setBottomListener(OnGuideBottomListener listener) {
		this.bottomListener = listener;
	}

	public final void setRightListener(OnGuideRightListener listener) {
		this.rightListener = listener;
	}

	@Override
	public final int getCount() {
		return this.guideImages.length;
	}

	@Override
	public final Object getItem(int position) {
		// The item is just the boxed position.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		GuideViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent with attachToRoot false lets the layout's own size
			// attributes apply without attaching the view here.
			convertView = this.inflater.inflate(R.layout.guideitem,
					parent, false);
			holder = new GuideViewHolder();
			holder.bottomButton = ((Button) convertView
					.findViewById(R.id.guideitembottombtn));
			holder.guideLayout = ((RelativeLayout) convertView
					.findViewById(R.id.guideitemlay));
			holder.rightButton = ((Button) convertView
					.findViewById(R.id.guideitemrightbtn));
			convertView.setTag(holder);
		} else {
			holder = (GuideViewHolder) convertView.getTag();
		}
		// Only the last page shows the bottom button
		if (position != this.guideImages.length - 1) {
			holder.bottomButton.setVisibility(View.GONE);
		} else {
			// With six images, only position 5 reaches this branch.
			holder.bottomButton.setVisibility(View.VISIBLE);
			holder.bottomButton.setOnClickListener(this);
		}
		holder.rightButton.setOnClickListener(this);
		holder.guideLayout
				.setBackgroundResource(this.guideImages[position]);
		return convertView;
	}

	@Override
	public final void onClick(View view) {
		// Both listeners are called without null checks, so each must be set before its button can
		// be clicked.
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
