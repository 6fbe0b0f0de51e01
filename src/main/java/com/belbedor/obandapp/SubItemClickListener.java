/*
 * A tap on a food builds a DietItem for the user at the current date and hour with the food's
 * calories and saves it locally. It then starts this class's run on a new thread to upload every
 * pending diet item. Meanwhile a one-item calorie detail is uploaded, and its answer comes back to
 * onResult. The loading dialog is shown before the detail upload and hidden in onResult, which on
 * success shows a toast and closes the screen.
 */
package com.belbedor.obandapp;

import android.view.View;
import android.widget.AdapterView;

import com.belbedor.base.BaseActivity;
import com.belbedor.bean.CaloriesDetail;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.RspDietDetailEntity;
import com.belbedor.data.callback.CalorieUploadCallback;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.network.NetAccessException;
import com.belbedor.protocol.service.DietService;
import com.belbedor.utils.PrefsUtils;
import com.belbedor.utils.ToastUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Records the picked food as eaten now: in the local store and, as a calorie detail, on the backend;
 * the diet items not uploaded yet go to the backend too.
 */
final class SubItemClickListener implements AdapterView.OnItemClickListener, CalorieUploadCallback, Runnable {
    private final CategoryActivity activity;

    SubItemClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryItem item = activity.subAdapter.getItem(position);
        // One Calendar snapshot supplies both the date and the hour, so the two cannot disagree
        // across an hour boundary.
        Calendar now = Calendar.getInstance();
        DietItem diet = new DietItem();
        diet.setUserId(activity.userId);
        diet.setItemDate(now.getTime());
        diet.setHour(now.get(Calendar.HOUR_OF_DAY));
        diet.setCaloriesCount(item.kcal);
        // Saved before the thread starts, so the thread's query for pending items runs after this
        // item is stored.
        FriendInfoDao.saveDietItem(diet);
        new Thread(this).start();
        CaloriesDetail detail = new CaloriesDetail();
        detail.setFoodName(item.name);
        // The detail carries the calories as text, for example kcal 250 becomes "250".
        detail.setCalorie(String.valueOf(item.kcal));
        activity.showLoadingDialog();
        new DietService(activity).uploadCalorieDetail(PrefsUtils.getString(activity, "currentaccount"),
                Collections.singletonList(detail), this);
    }

    @Override
    public void onResult(RspDietDetailEntity response) {
        activity.dismissLoadingDialog();
        // On an error the screen stays open, so the user can pick again.
        if (!BaseActivity.isResponseError(response)) {
            ToastUtils.show(R.string.category_recorded);
            activity.finish();
        }
    }

    /** Uploads the user's diet items not uploaded yet, off the main thread, then marks them uploaded. */
    @Override
    public void run() {
        // If uploadDiet throws, no item is marked, so all of them stay pending for the next run.
        List<DietItem> list = FriendInfoDao.getDietItemsToUpload(activity.userId);
        try {
            new DietService(activity).uploadDiet(list, PrefsUtils.getString(activity, "currentaccount"));
            // Items are marked and saved again only after uploadDiet returns without throwing.
            for (DietItem item : list) {
                item.setUpload(true);
                FriendInfoDao.saveDietItem(item);
            }
        } catch (NetAccessException e) {
            e.printStackTrace();
        }
    }
}
