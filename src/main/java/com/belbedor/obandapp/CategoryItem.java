package com.belbedor.obandapp;

import android.content.Context;

/** A food of a restaurant's menu with its calories. */
public final class CategoryItem {
    public final String name;
    public final int kcal;
    public final String kcalText;

    CategoryItem(Context context, String name, int kcal) {
        this.name = name;
        this.kcal = kcal;
        this.kcalText = context.getString(R.string.category_kcal, kcal);
    }
}
