/*
 * Picks a food in CategoryActivity for a signed-in account and follows it through each stage. The
 * test checks the local diet row, then waits for the activity to finish. It then reads the calorie
 * detail the server returns through DietService. Last, it reads the day's statistics through
 * DataStatisticsService once the row is marked uploaded.
 */
package com.belbedor.obandapp;

import static com.belbedor.obandapp.SignedIn.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.ListView;

import com.belbedor.bean.CaloriesDetail;
import com.belbedor.bean.RspCalorieDetailEntity;
import com.belbedor.bean.RspDataStatistical;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.protocol.service.DataStatisticsService;
import com.belbedor.protocol.service.DietService;
import com.belbedor.utils.ConvertUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void pickedFoodIsRecordedAsTodaysFood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String account = SignedIn.account(app);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView foods = (ListView) activity.findViewById(R.id.categorySubListView);
        // The first category lists four foods; choosing parent row 1 shows seven.
        assertEquals(4, foods.getCount());
        ((ListView) activity.findViewById(R.id.categoryparentListView)).performItemClick(null, 1, 1);
        assertEquals(7, foods.getCount());
        // Row 5 of that list is the food checked below: Fries, small, at 240 calories.
        foods.performItemClick(null, 5, 5);

        // The pick is stored locally, as today's diet row for user u1, before the activity is
        // done.
        assertEquals(240, FriendInfoDao.getDietItems(new Date(), "u1").get(0).getCaloriesCount());
        idleUntil(activity::isFinishing);
        AtomicReference<RspCalorieDetailEntity> box = new AtomicReference<>();
        // The detail query covers today only, with the same date as both start and end.
        new DietService(app).getCalorieDetail(account, new Date(), new Date(), box::set);
        idleUntil(() -> box.get() != null);
        CaloriesDetail detail = box.get().getResult().get(0);
        assertEquals("Fries, small", detail.getFoodName());
        assertEquals("240", detail.getCalorie());

        // Statistics are asked for only once the row is flagged uploaded, so the server has the
        // 240 to count.
        idleUntil(() -> FriendInfoDao.getDietItems(new Date(), "u1").get(0).isUpload());
        String today = ConvertUtils.formatDate(new Date(), "yyyy-MM-dd");
        AtomicReference<RspDataStatistical> stats = new AtomicReference<>();
        new DataStatisticsService(app).getDataStatistics(account, today, today, stats::set);
        idleUntil(() -> stats.get() != null);
        assertEquals(240, stats.get().getResult().get(0).getDiet());
    }
}
