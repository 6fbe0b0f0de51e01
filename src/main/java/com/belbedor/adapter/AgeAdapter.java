/*
 * Shows a list of strings as list rows, each holding a single text view. getView reuses a recycled
 * row through the AgeViewHolder kept in its tag, then sets that row's text from the string at the
 * given position.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.obandapp.R;

import java.util.List;

public final class AgeAdapter extends BaseListAdapter<String> {
	public AgeAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		String str = this.list.get(position);
		AgeViewHolder holder;
		// Only a fresh row is inflated and has its text view looked up; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.agepopuviewlistitem, null);
			holder = new AgeViewHolder(this);
			holder.textView = ((TextView) convertView
					.findViewById(R.id.agepopulistitemtxt));
			convertView.setTag(holder);
		} else {
			holder = (AgeViewHolder) convertView.getTag();
		}
		holder.textView.setText(str);
		return convertView;
	}
}
