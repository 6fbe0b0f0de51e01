package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.obandapp.R;

import java.util.List;

/**
 * Plain string list in which each row shows one entry as text.
 */
public final class AgeAdapter extends BaseListAdapter<String> {
	public AgeAdapter(Context paramContext, List<String> paramList) {
		super(paramContext, paramList);
	}

	/**
	 * Reuses the recycled row and keeps the holder in its tag, so the tag of any row from this
	 * layout must be an AgeViewHolder.
	 */
	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		String str = this.list.get(paramInt);
		AgeViewHolder localAgeViewHolder;
		if (paramView == null) {
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.agepopuviewlistitem, null);
			localAgeViewHolder = new AgeViewHolder(this);
			localAgeViewHolder.textView = ((TextView) paramView
					.findViewById(R.id.agepopulistitemtxt));
			paramView.setTag(localAgeViewHolder);
		} else {
			localAgeViewHolder = (AgeViewHolder) paramView.getTag();
		}
		localAgeViewHolder.textView.setText(str);
		return paramView;
	}
}
