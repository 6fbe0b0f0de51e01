/*
 * Shows each CategoryItem as its name over its kcal text, in the platform's two-line item layout.
 */
package com.belbedor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belbedor.obandapp.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/** One restaurant's foods with their calories; it holds a copy, so the lists it is refilled from stay whole. */
public final class SubCategoryAdapter extends BaseListAdapter<CategoryItem> {

    public SubCategoryAdapter(Context context, List<CategoryItem> items) {
        // Only the list is copied; the CategoryItem objects are shared, so changes to an item's
        // fields still show here.
        super(context, new ArrayList<CategoryItem>(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 provides text1 and text2, which getView fills with name and
            // kcalText.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        CategoryItem item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.kcalText);
        return convertView;
    }
}
