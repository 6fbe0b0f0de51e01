package com.belbedor.obandapp;

import android.view.View;
import android.widget.AdapterView;

import com.belbedor.base.BaseActivity;
import com.belbedor.bean.CaloriesDetail;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.RspDietDetailEntity;
import com.belbedor.data.callback.CalorieUploadCallback;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.protocol.service.DietService;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

import java.util.Calendar;
import java.util.Collections;

/** Records the picked food as eaten now: in the local store and, as a calorie detail, on the backend. */
final class SubItemClickListener implements AdapterView.OnItemClickListener, CalorieUploadCallback {
    private final CategoryActivity activity;

    SubItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem item = activity.subAdapter.getItem(position);
        Calendar now = Calendar.getInstance();
        DietItem diet = new DietItem();
        diet.setUserId(activity.userId);
        diet.setItemDate(now.getTime());
        diet.setHour(now.get(Calendar.HOUR_OF_DAY));
        diet.setCaloriesCount(item.kcal);
        FriendInfoDao.saveDietItem(diet);
        CaloriesDetail detail = new CaloriesDetail();
        detail.setFoodName(item.name);
        detail.setCalorie(String.valueOf(item.kcal));
        activity.showLoadingDialog();
        new DietService(activity).uploadCalorieDetail(PrefsUtils.getString(activity, "currentaccount"),
                Collections.singletonList(detail), this);
    }

    @Override
    public void onResult(RspDietDetailEntity response) {
        activity.dismissLoadingDialog();
        if (!BaseActivity.isResponseError(response)) {
            ToastUtils.show(R.string.category_recorded);
            activity.finish();
        }
    }
}
