/*
 * Feeds the image detail pager one fragment per string in the given list, each built by
 * ImageDetailFragment.newInstance from the string at that position. FragmentStatePagerAdapter may
 * destroy off-screen fragments and call getItem again to rebuild them, so the list must stay
 * stable.
 */
package com.belbedor.obandapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

final class ImageDetailPagerAdapter extends
        FragmentStatePagerAdapter {

    private List<String> pages;
    final ImageDetailActivity activity;

    public ImageDetailPagerAdapter(ImageDetailActivity activity,
            FragmentManager fm, List pages) {
        super(fm);
        this.activity = activity;
        this.pages = pages;
    }

    @Override
    public final Fragment getItem(int position) {
        return ImageDetailFragment.newInstance(pages.get(position));
    }

    @Override
    public final int getCount() {
        return pages.size();
    }
}
