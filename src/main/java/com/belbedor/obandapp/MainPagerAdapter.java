package com.belbedor.obandapp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belbedor.base.BaseFragment;
import com.belbedor.fragment.menu.FriendsFragment;
import com.belbedor.fragment.menu.MainFragment;
import com.belbedor.fragment.menu.SettingsFragment;

final class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity mainactivity, FragmentManager fm) {
        super(fm);
        activity = mainactivity;
    }

    @Override
    public final Fragment getItem(int i) {
        BaseFragment f = null;
        switch (i) {
        case 0:
            f = MainFragment.newInstance(1);
            break;

        case 1:
            f = FriendsFragment.newInstance(2);
            break;

        case 2:
            f = SettingsFragment.newInstance(3);
            break;

        default:
            f = MainFragment.newInstance(1);
            break;
        }
        return f;
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
