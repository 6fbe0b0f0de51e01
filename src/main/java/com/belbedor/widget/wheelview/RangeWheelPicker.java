/*
 * The popup view supplies the ListView, and the resources supply the age_items strings. show
 * empties the adapter held in data, fills it with the values, attaches it, then checks and scrolls
 * to the row at index. data is not assigned in this class, so its owner must set it, for example
 * with WheelDataFactory.create, before any show.
 */
package com.belbedor.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belbedor.adapter.AgeAdapter;
import com.belbedor.obandapp.R;

import java.util.Arrays;
import java.util.List;

/** Picks one of the age ranges from the popup's list; a tap on a row picks it. */
public class RangeWheelPicker {
    public AgeAdapter data;
    private final ListView listView;
    private final String[] ranges;

    public RangeWheelPicker(Context context, View view) {
        listView = (ListView) view.findViewById(R.id.pop_listview);
        ranges = context.getResources().getStringArray(R.array.age_items);
    }

    public void setSelected(int index) {
        show(Arrays.asList(ranges), index);
    }

    protected void show(List<String> values, int index) {
        data.clearItems();
        data.addItems(values);
        listView.setAdapter(data);
        listView.setItemChecked(index, true);
        listView.setSelection(index);
    }
}
