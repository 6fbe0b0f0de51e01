package com.belbedor.obandapp;

import android.support.v4.view.ViewPager;

import com.belbedor.bean.CaloriesDetail;

import java.util.List;

final class ImageDetailPageListener implements ViewPager.OnPageChangeListener {
    final ImageDetailActivity activity;
    List<CaloriesDetail> calorieList;

    public ImageDetailPageListener(ImageDetailActivity imagedetailactivity,
            List list) {
        activity = imagedetailactivity;
        calorieList = list;
    }

    @Override
    public final void onPageSelected(int i) {
        activity.currentPosition = i;
        activity.titleText
                .setText(calorieList.get(i).getFoodName());
        activity.indexText.setText((new StringBuilder(String
                .valueOf(activity.currentPosition + 1))).append("/")
                .append(calorieList.size()).toString());
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
