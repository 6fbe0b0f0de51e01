package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.belbedor.bean.CaloriesDetail;
import com.belbedor.bean.DietItem;
import com.belbedor.bean.RspCalorieDetailEntity;
import com.belbedor.context.AppContext;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.protocol.service.DietService;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedFoodIsRecordedAsTodaysFood() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        String account = UUID.randomUUID() + "@mail.com";
        UserInfoApi.registerThirdParty(account, "secret", 1, "Ann", "qq", "");
        PrefsUtils.putString(app, "currentaccount", account);
        PrefsUtils.putString(app, "currentuserid", "u1");
        new FriendInfoDao(app);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ListView parents = (ListView) activity.findViewById(R.id.categoryparentListView);
        ListView foods = (ListView) activity.findViewById(R.id.categorySubListView);
        assertEquals(4, foods.getAdapter().getCount());

        parents.performItemClick(null, 1, 1);
        assertEquals(7, foods.getAdapter().getCount());
        foods.performItemClick(null, 5, 5);

        List<DietItem> eaten = FriendInfoDao.getDietItems(new Date(), "u1");
        assertEquals(1, eaten.size());
        assertEquals(240, eaten.get(0).getCaloriesCount());
        idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        AtomicReference<RspCalorieDetailEntity> box = new AtomicReference<>();
        new DietService(app).getCalorieDetail(account, new Date(), new Date(), box::set);
        idleUntil(() -> box.get() != null);
        CaloriesDetail detail = box.get().getResult().get(0);
        assertEquals("Fries, small", detail.getFoodName());
        assertEquals("240", detail.getCalorie());
    }
}
