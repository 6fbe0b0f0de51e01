/*
 * Checks the image detail screen. It registers a fresh account and uploads two calorie entries
 * through DietService, then opens ImageDetailActivity and reads its pager. The name label and the
 * "n/total" index label must follow the current page. The title view must hide after about three
 * seconds of main-looper time, reappear on a touch and hide again. A local await polls the main
 * looper because the upload result and the pager adapter arrive asynchronously.
 */
package com.belbedor.obandapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belbedor.bean.CaloriesDetail;
import com.belbedor.context.AppContext;
import com.belbedor.protocol.service.DietService;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    @Test
    public void pagesShowFoodNameAndIndexTitleHidesAfterTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        String account = UUID.randomUUID() + "@mail.com";
        UserInfoApi.registerThirdParty(account, "secret", 1, "Ann", "qq", "");
        PrefsUtils.putString(app, "currentaccount", account);
        Gson gson = new Gson();
        AtomicBoolean uploaded = new AtomicBoolean();
        // Gson builds each entry from lenient JSON that carries only foodName and imageUrl. The
        // callback ignores its result and only flags that the upload finished.
        new DietService(app).uploadCalorieDetail(account, Arrays.asList(
                gson.fromJson("{foodName:'Rice',imageUrl:'r.png'}", CaloriesDetail.class),
                gson.fromJson("{foodName:'Soup',imageUrl:'s.png'}", CaloriesDetail.class)),
                r -> uploaded.set(true));
        await(uploaded::get);

        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.image_detail_pager);
        // The adapter is set only after the activity has loaded the entries, so the page checks
        // must wait for it.
        await(() -> pager.getAdapter() != null);
        TextView name = (TextView) activity.findViewById(R.id.image_detail_name);
        TextView index = (TextView) activity.findViewById(R.id.image_detail_index);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Rice", name.getText().toString());
        // The index is 1-based, so the first of two pages reads "1/2".
        assertEquals("1/2", index.getText().toString());
        pager.setCurrentItem(1);
        // These checks run without idling, so the labels must update as soon as setCurrentItem
        // returns.
        assertEquals("Soup", name.getText().toString());
        assertEquals("2/2", index.getText().toString());

        View title = activity.findViewById(R.id.image_detail_title);
        // idleFor advances Robolectric's clock by three seconds, running any delayed work posted
        // to hide the title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, title.getVisibility());
        // An ACTION_DOWN at (10,10) with down and event times of 0 must bring the title back. The
        // next three seconds must hide it again.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, title.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, title.getVisibility());
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round so posted work runs. The
     * final assertion calls the condition once more, so a timeout fails with the condition still
     * false.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
