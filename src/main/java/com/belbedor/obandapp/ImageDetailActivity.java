/*
 * Fetches the current account's calorie details for today. It feeds their image URLs to the pager
 * adapter and the entries themselves to a page listener that sets titleText and indexText. Every
 * touch shows the title bar again and sends message 0 to handler. hideTitleBar is the method that
 * hides the bar. hideHandler's posts are dropped in onDestroy.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belbedor.bean.CaloriesDetail;
import com.belbedor.bean.RspCalorieDetailEntity;
import com.belbedor.data.callback.CalorieDetailCallback;
import com.belbedor.protocol.service.DietService;
import com.belbedor.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Today's calorie details, one food image a page; the title bar hides 3 s after the last touch.
 */
public class ImageDetailActivity extends FragmentActivity implements CalorieDetailCallback {
    TextView titleText;
    TextView indexText;
    int currentPosition;
    final Handler hideHandler = new Handler();
    private final Handler handler = new ImageDetailHandler(this);
    private View titleBar;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_layout);
        titleBar = findViewById(R.id.image_detail_title);
        titleText = (TextView) findViewById(R.id.image_detail_name);
        indexText = (TextView) findViewById(R.id.image_detail_index);
        pager = (ViewPager) findViewById(R.id.image_detail_pager);
        Date today = new Date();
        // Today is passed as both start and end, so only one day's details come back.
        new DietService(this).getCalorieDetail(PrefsUtils.getString(this, "currentaccount"), today, today, this);
    }

    @Override
    public void onResult(RspCalorieDetailEntity entity) {
        // With a null or empty answer the pager gets no adapter, and the screen stays blank.
        if (entity == null || entity.getResult() == null || entity.getResult().isEmpty()) {
            return;
        }
        List<CaloriesDetail> list = entity.getResult();
        List<String> images = new ArrayList<String>();
        for (CaloriesDetail detail : list) {
            images.add(detail.getImageUrl());
        }
        pager.setAdapter(new ImageDetailPagerAdapter(this, getSupportFragmentManager(), images));
        ImageDetailPageListener listener = new ImageDetailPageListener(this, list);
        pager.setOnPageChangeListener(listener);
        // ViewPager does not report the first page when an adapter is set, so page 0 is selected
        // here by hand to fill the texts without a swipe.
        listener.onPageSelected(0);
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every touch before the child views do, so pager swipes also
        // bring the bar back.
        titleBar.setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(0);
        return super.dispatchTouchEvent(ev);
    }

    void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending hideHandler posts, so none runs against the destroyed activity.
        hideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
