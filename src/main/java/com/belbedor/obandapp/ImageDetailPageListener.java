/*
 * Keeps the image detail activity's title and page counter in step with its pager. On each page
 * selection it records the position, shows that entry's food name and writes a one-based counter
 * over the list size; scroll callbacks are ignored.
 */
package com.belbedor.obandapp;

import android.support.v4.view.ViewPager;

import com.belbedor.bean.CaloriesDetail;

import java.util.List;

final class ImageDetailPageListener implements ViewPager.OnPageChangeListener {
    final ImageDetailActivity activity;
    List<CaloriesDetail> calorieList;

    public ImageDetailPageListener(ImageDetailActivity activity,
            List calorieList) {
        this.activity = activity;
        // Pager positions index straight into this list, so it must be in the same order as the
        // pages.
        this.calorieList = calorieList;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.titleText
                .setText(calorieList.get(position).getFoodName());
        // For example, position 0 in a list of 5 shows "1/5".
        activity.indexText.setText((new StringBuilder(String
                .valueOf(activity.currentPosition + 1))).append("/")
                .append(calorieList.size()).toString());
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
