/*
 * Shows a friend passed in as a serializable extra. The fixed fields come from that object in
 * initViews. Two backend calls fetch today's sport records and daily statistics for a seven-day
 * range. Each answer arrives through its own onResult overload, which fills todayText or weekText.
 * An error answer leaves that view as the layout set it.
 */
package com.belbedor.obandapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.belbedor.base.BaseActivity;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.DataStatistical;
import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.RspDataStatistical;
import com.belbedor.bean.RspGetSportsByDateEntity;
import com.belbedor.bean.SportItem;
import com.belbedor.data.callback.DataStatisticsCallback;
import com.belbedor.data.callback.SportsCallback;
import com.belbedor.protocol.service.DataStatisticsService;
import com.belbedor.utils.ConvertUtils;
import com.belbedor.utils.PrefsUtils;

import java.util.Date;

/** A friend (the FriendInfo extra "friendinfo"), their steps today and their last seven days. */
public class FriendInfoDetailActivity extends BaseActivity implements ViewInitializer,
        DataStatisticsCallback, SportsCallback {
    private FriendInfo friendInfo;
    /**
     * These are only written by the two callbacks, after the service answers.
     */
    private TextView todayText, weekText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initContentView, which receives this activity as its ViewInitializer, so
        // friendInfo is set before initViews fills the views from it.
        friendInfo = (FriendInfo) getIntent().getSerializableExtra("friendinfo");
        setTitleText(R.string.friendinfo_title);
        initContentView(R.layout.friendinfo_detail_layout, this);

        String account = PrefsUtils.getString(this, "currentaccount");
        Date today = new Date();
        DataStatisticsService service = new DataStatisticsService(this);
        service.getSportsByDate(account, friendInfo.getId(), today, this);
        // The start is six days before now and the end is today, and only the date part is
        // formatted. Both days are included, which makes seven days whatever the time of day.
        service.getDataStatisticsForUser(account, friendInfo.getId(),
                ConvertUtils.formatDate(new Date(today.getTime() - 6 * DateUtils.DAY_IN_MILLIS), "yyyy-MM-dd"),
                ConvertUtils.formatDate(today, "yyyy-MM-dd"), this);
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.friendinfo_name)).setText(friendInfo.getName());
        ((TextView) findViewById(R.id.friendinfo_account)).setText(
                TextUtils.isEmpty(friendInfo.getMobile()) ? friendInfo.getEmail() : friendInfo.getMobile());
        ((TextView) findViewById(R.id.friendinfo_body)).setText(getString(R.string.friendinfo_body,
                friendInfo.getSex(), friendInfo.getHeight(), friendInfo.getWeight()));
        ((TextView) findViewById(R.id.friendinfo_steps)).setText(getString(R.string.friendinfo_steps,
                friendInfo.getTotalStep(), friendInfo.getMaxStep(), friendInfo.getMaxStepDate()));
        todayText = (TextView) findViewById(R.id.friendinfo_today);
        weekText = (TextView) findViewById(R.id.friendinfo_week);
    }

    @Override
    public void onResult(RspGetSportsByDateEntity response) {
        if (isResponseError(response)) {
            return;
        }
        // Sums the step counts of all of today's records. An empty result list gives 0 steps.
        int steps = 0;
        for (SportItem item : response.getResult()) {
            steps += item.getStepCount();
        }
        todayText.setText(getString(R.string.friendinfo_today, steps));
    }

    @Override
    public void onResult(RspDataStatistical response) {
        if (isResponseError(response)) {
            return;
        }
        // One formatted line per day is appended in the order the backend returned them, and the
        // whole text is set once at the end.
        StringBuilder week = new StringBuilder();
        for (DataStatistical day : response.getResult()) {
            week.append(getString(R.string.friendinfo_day, ConvertUtils.formatDate(day.getItemDate(), "yyyy-MM-dd"),
                    day.getSport(), day.getSleep(), day.getDiet()));
        }
        weekText.setText(week);
    }
}
