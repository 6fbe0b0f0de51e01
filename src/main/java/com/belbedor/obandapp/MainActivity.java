/*
 * Hosts three pages in a ViewPager under a RadioGroup of tabs, and keeps the two in step both
 * ways. A checked tab moves the pager, and a selected page checks the matching tab. Bluetooth work
 * goes through MainActivityHandler as message codes. The activity is registered with EventBus from
 * onCreate until onDestroy.
 */
package com.belbedor.obandapp;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belbedor.event.SyncEvent;

import de.greenrobot.event.EventBus;

/** The main screen: home, friends and settings tabs over a pager. */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
        ViewPager.OnPageChangeListener {

    RadioButton homeTab;
    private RadioGroup tabGroup;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    BluetoothAdapter bluetoothAdapter;
    int retryCount;
    Handler handler = new MainActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        homeTab = (RadioButton) findViewById(R.id.tb_home_button);
        tabGroup = (RadioGroup) findViewById(R.id.maintabgroup);
        viewPager = (ViewPager) findViewById(R.id.mainviewpager);
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        // The task is posted, so it runs on the main thread after onCreate returns and the pager
        // is set up.
        handler.post(new CheckMainTabTask(this));
        // Registration here is matched by the unregister in onDestroy, so no events reach a
        // destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A password change (type 12) ends the session: this screen closes under the login screen. */
    public void onEvent(SyncEvent event) {
        if (event.getType() == 12) {
            finish();
        }
    }

    /** The sync entry: turns Bluetooth on when it is off, then opens the device list. */
    public void startSync() {
        // getDefaultAdapter gives null on hardware without Bluetooth. That case also sends message
        // 7, the same as a disabled adapter.
        handler.sendEmptyMessage(bluetoothAdapter != null && bluetoothAdapter.isEnabled() ? 9 : 7);
    }

    void showProgress(int resId) {
        // Each call replaces the field, so dismissProgress closes only the most recently shown
        // dialog.
        progressDialog = ProgressDialog.show(this, null, getString(resId));
    }

    void dismissProgress() {
        // The field is null until showProgress is first called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The friends tab maps to page 1 and the settings tab to page 2. Any other id, including
        // home, maps to page 0.
        viewPager.setCurrentItem(checkedId == R.id.tb_friends_button ? 1
                : checkedId == R.id.tb_setting_button ? 2 : 0);
    }

    @Override
    public void onPageSelected(int position) {
        ((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
    }

    /**
     * Required by OnPageChangeListener; scrolling needs no work here.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
