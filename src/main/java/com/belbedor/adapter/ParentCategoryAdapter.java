/*
 * Shows each name on its own row, using the platform's single-line item layout.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

/** The restaurant names. */
public final class ParentCategoryAdapter extends BaseListAdapter<String> {

    public ParentCategoryAdapter(Context context, String[] names) {
        // Arrays.asList is a fixed-size view of the array rather than a copy, so the row count is
        // set here and edits to the array's slots show in the rows.
        super(context, Arrays.asList(names));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is itself a TextView, which is why getView casts the
            // row directly.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position));
        return convertView;
    }
}
