package com.belbedor.widget.wheelview;

import android.content.Context;

import com.belbedor.adapter.AgeAdapter;

import java.util.ArrayList;

/** Makes the empty row list a picker fills with its values. */
public class WheelDataFactory {
    private final Context context;

    public WheelDataFactory(Context context) {
        this.context = context;
    }

    public AgeAdapter create() {
        return new AgeAdapter(context, new ArrayList<String>());
    }
}
