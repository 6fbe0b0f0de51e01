/*
 * Supplies the main activity's three-page pager: position 0 is MainFragment, 1 is FriendsFragment
 * and 2 is SettingsFragment, created with arguments 1, 2 and 3. Any other position falls back to
 * MainFragment.
 */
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

    MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
        case 0:
            fragment = MainFragment.newInstance(1);
            break;

        case 1:
            fragment = FriendsFragment.newInstance(2);
            break;

        case 2:
            fragment = SettingsFragment.newInstance(3);
            break;

        default:
            fragment = MainFragment.newInstance(1);
            break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // The count is fixed and must match the switch above; adding a page means changing both.
        return 3;
    }
}
