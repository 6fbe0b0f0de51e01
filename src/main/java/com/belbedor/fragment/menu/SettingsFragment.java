/*
 * Builds the settings tab and opens one of four screens from its rows. setupTitleBar sets the
 * title, hides the right title control and the back button, and installs the layout with this
 * fragment as its ViewInitializer. initViews sends clicks on all four rows to onClick, which picks
 * the activity class and starts it.
 */
package com.belbedor.fragment.menu;

import android.content.Intent;
import android.view.View;

import com.belbedor.base.BaseFragment;
import com.belbedor.base.ViewInitializer;
import com.belbedor.obandapp.AlarmClockActivity;
import com.belbedor.obandapp.ChangePwdActivity;
import com.belbedor.obandapp.O2UpgradeFirmwareActivity;
import com.belbedor.obandapp.R;
import com.belbedor.obandapp.UpdatePersonalInfoActivity;

/** The settings tab: the way to the profile, alarm, password and firmware screens. */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, ViewInitializer {

    /**
     * position is unused; a new fragment is returned on each call.
     */
    public static SettingsFragment newInstance(int position) {
        return new SettingsFragment();
    }

    @Override
    public final void setupTitleBar() {
        setTitle(R.string.tabsettingtxt);
        setTitleRightVisibility(View.GONE);
        setBackVisibility(View.GONE);
        setContentView(R.layout.settings_fragment_layout, this);
    }

    @Override
    public final void initViews() {
        findView(R.id.settingpersonalinfotxt).setOnClickListener(this);
        findView(R.id.settingalarmclocktxt).setOnClickListener(this);
        findView(R.id.settingchangepwdtxt).setOnClickListener(this);
        findView(R.id.settingupgradetxt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The profile screen is the default, so the personal-info row and any other view id open
        // UpdatePersonalInfoActivity. Only the alarm, password and firmware ids override it.
        Class<?> screen = UpdatePersonalInfoActivity.class;
        if (v.getId() == R.id.settingalarmclocktxt) {
            screen = AlarmClockActivity.class;
        } else if (v.getId() == R.id.settingchangepwdtxt) {
            screen = ChangePwdActivity.class;
        } else if (v.getId() == R.id.settingupgradetxt) {
            screen = O2UpgradeFirmwareActivity.class;
        }
        startActivity(new Intent(getActivity(), screen));
    }
}
