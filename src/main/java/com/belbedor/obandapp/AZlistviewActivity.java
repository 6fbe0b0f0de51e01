/*
 * Shows the names from the cities string array as a sorted list with letter headings and passes
 * item clicks to CitySelectListener. onCreate sets up the title bar and installs the content
 * layout with this activity as the ViewInitializer. initViews wraps each name in a SortItem, sorts
 * them by SortItem's natural order, and binds them through an ArrayAdapter whose getView draws the
 * heading and the name for each row.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.widget.sortlistview.SortItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The cities sorted A to Z under their letters; a click returns the city to the register screen. */
public class AZlistviewActivity extends BaseActivity implements ViewInitializer {

    /**
     * Package-visible adapter over the sorted SortItems; it is set in initViews.
     */
    ArrayAdapter<SortItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitleText(R.string.choosecitytxt);
        initContentView(R.layout.azlistview_layout, this);
    }

    @Override
    public final void initViews() {
        List<SortItem> cities = new ArrayList<SortItem>();
        for (String name : getResources().getStringArray(R.array.cities)) {
            cities.add(new SortItem(name));
        }
        Collections.sort(cities);
        adapter = new ArrayAdapter<SortItem>(this, R.layout.sortlistview_item, R.id.title, cities) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // getView is fully overridden, so the row is inflated here; a recycled convertView
                // is reused as it is.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.sortlistview_item, parent, false);
                }
                String letter = getItem(position).getSortLetters();
                TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
                catalog.setText(letter);
                // A heading shows only on the first row and wherever the sort letter differs from
                // the row above. For example, rows Aa, Ab and Ba show A, nothing and B. This
                // depends on the sort placing equal letters next to each other.
                catalog.setVisibility(position == 0 || !letter.equals(getItem(position - 1).getSortLetters())
                        ? View.VISIBLE : View.GONE);
                ((TextView) convertView.findViewById(R.id.title)).setText(getItem(position).getName());
                return convertView;
            }
        };
        ListView listView = (ListView) findViewById(R.id.citylistview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CitySelectListener(this));
    }
}
