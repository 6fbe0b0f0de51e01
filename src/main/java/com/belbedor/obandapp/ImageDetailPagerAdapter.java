package com.belbedor.obandapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

final class ImageDetailPagerAdapter extends
        FragmentStatePagerAdapter {

    private List<String> pages;
    final ImageDetailActivity activity;

    public ImageDetailPagerAdapter(ImageDetailActivity imagedetailactivity,
            FragmentManager fm, List list) {
        super(fm);
        activity = imagedetailactivity;
        pages = list;
    }

    @Override
    public final Fragment getItem(int i) {
        return ImageDetailFragment.newInstance(pages.get(i));
    }

    @Override
    public final int getCount() {
        return pages.size();
    }
}
