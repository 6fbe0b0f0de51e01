package com.belbedor.obandapp;

import com.belbedor.bean.CaloriesDetail;

import java.util.List;

final class ImageDetailPageListener implements android.support.v4.view.bh {
    final ImageDetailActivity activity;
    List<CaloriesDetail> calorieList;

    public ImageDetailPageListener(ImageDetailActivity imagedetailactivity,
            List list) {
        activity = imagedetailactivity;
        calorieList = list;
    }

    @Override
    public final void a(int i) {
        activity.currentPosition = i;
        activity.titleText
                .setText(calorieList.get(i).getFoodName());
        activity.indexText.setText((new StringBuilder(String
                .valueOf(activity.currentPosition + 1))).append("/")
                .append(calorieList.size()).toString());
    }

    @Override
    public final void a(int i, float f) {
    }

    @Override
    public final void b(int i) {
    }
}
