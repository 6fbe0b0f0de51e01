package com.belbedor.fragment.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belbedor.base.BaseFragment;
import com.belbedor.base.ViewInitializer;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.SleepItem;
import com.belbedor.bean.SportItem;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.obandapp.ImageDetailActivity;
import com.belbedor.obandapp.MainActivity;
import com.belbedor.obandapp.R;

import java.util.Date;

/** The home tab: today's steps, calories and sleep from the local store, the band sync and the diet screens. */
public class MainFragment extends BaseFragment implements View.OnClickListener, ViewInitializer {

    private TextView stepsText, caloriesText, sleepText;

    public static MainFragment newInstance(int position) {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public final void setupTitleBar() {
        setTitle(R.string.tabhometxt);
        setLeftVisibility(View.GONE);
        setRightVisibility(View.GONE);
        setContentView(R.layout.main_fragment_layout, this);
    }

    @Override
    public final void initViews() {
        stepsText = findView(R.id.mainstepstxt);
        caloriesText = findView(R.id.maincaloriestxt);
        sleepText = findView(R.id.mainsleeptxt);
        findView(R.id.mainsyncbtn).setOnClickListener(this);
        findView(R.id.maindietdetailbtn).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Date today = new Date();
        int steps = 0, calories = 0, sleepMinutes = 0;
        for (SportItem item : FriendInfoDao.getSportItems(today, userId)) {
            steps += item.getStepCount();
        }
        for (DietItem item : FriendInfoDao.getDietItems(today, userId)) {
            calories += item.getCaloriesCount();
        }
        for (SleepItem item : FriendInfoDao.getSleepItems(today, userId)) {
            sleepMinutes += item.getEndMinutes() - item.getStartMinutes();
        }
        stepsText.setText(getString(R.string.todaystepstxt, steps));
        caloriesText.setText(getString(R.string.todaycaloriestxt, calories));
        sleepText.setText(getString(R.string.todaysleeptxt, sleepMinutes));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainsyncbtn:
                ((MainActivity) getActivity()).startSync();
                break;
            case R.id.maindietdetailbtn:
                startActivity(new Intent(getActivity(), ImageDetailActivity.class));
                break;
            default:
                break;
        }
    }
}
