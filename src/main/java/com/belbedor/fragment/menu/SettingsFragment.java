package com.belbedor.fragment.menu;

import android.view.View;

import com.belbedor.base.BaseFragment;
import com.belbedor.base.ViewInitializer;
import com.belbedor.obandapp.R;

/** The settings tab: the way to the profile, password, alarm and firmware screens. */
public class SettingsFragment extends BaseFragment implements ViewInitializer {

    public static SettingsFragment newInstance(int position) {
        return new SettingsFragment();
    }

    @Override
    public final void setupTitleBar() {
        setTitle(R.string.tabsettingtxt);
        setLeftVisibility(View.GONE);
        setRightVisibility(View.GONE);
        setContentView(R.layout.settings_fragment_layout, this);
    }

    @Override
    public final void initViews() {
    }
}
