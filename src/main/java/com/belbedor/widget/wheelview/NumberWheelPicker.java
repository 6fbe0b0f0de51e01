/*
 * Lists each integer from min to max as text and selects one, reusing RangeWheelPicker's show in
 * place of the age ranges.
 */
package com.belbedor.widget.wheelview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Picks a whole number from a range. */
public class NumberWheelPicker extends RangeWheelPicker {

    public NumberWheelPicker(Context context, View view) {
        super(context, view);
    }

    /** index counts from min. */
    public void setRange(int min, int max, int index) {
        List<String> values = new ArrayList<String>();
        for (int i = min; i <= max; i++) {
            values.add(String.valueOf(i));
        }
        // index counts within the list, so setRange(18, 60, 2) selects "20". A min above max gives
        // an empty list.
        show(values, index);
    }
}
