/*
 * Drives the friend flow end to end under Robolectric. A random account searches for a second
 * account and taps the single hit, which must raise the "sent" toast. The second account then
 * opens its request list and taps the request, and the test waits for a SyncEvent on the default
 * EventBus. Both accounts' friend lists are read through FriendInfoLoader. A step record uploaded
 * for the first account must then appear on the second account's detail screen. Signing in is only
 * a write of the "currentaccount" preference, so switching users between screens takes one call.
 */
package com.belbedor.obandapp;

import static com.belbedor.fragment.menu.FriendsFragmentTest.await;
import static com.belbedor.fragment.menu.FriendsFragmentTest.register;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.FriendInfoData;
import com.belbedor.bean.PageModel;
import com.belbedor.bean.SportItem;
import com.belbedor.context.AppContext;
import com.belbedor.event.SyncEvent;
import com.belbedor.protocol.service.FriendInfoLoader;
import com.belbedor.protocol.service.SportApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/** One account finds another and asks it; the other accepts; each sees the other and their data. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {
    /**
     * Robolectric's application, used for preferences, the loader and string lookups alike.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the last SyncEvent passed to onEvent. The acceptance step polls it for non-null, so it
     * must start empty.
     */
    private final AtomicReference<SyncEvent> posted = new AtomicReference<>();

    /**
     * greenrobot EventBus dispatches to public methods named onEvent by parameter type once this
     * instance is registered. The method only records the event for the test thread.
     */
    public void onEvent(SyncEvent event) {
        posted.set(event);
    }

    private void signIn(String account) {
        PrefsUtils.putString(context, "currentaccount", account);
    }

    /**
     * Asks FriendInfoLoader for the account's friends, passing an empty second argument and a
     * fresh PageModel. It then polls until the callback has stored an answer and returns the
     * answer's result query list.
     */
    private List<FriendInfo> friendsOf(String account) throws Exception {
        AtomicReference<FriendInfoData> answer = new AtomicReference<>();
        new FriendInfoLoader(context).loadFriends(account, "", new PageModel(), answer::set);
        // The callback may arrive later, so reading the answer without this wait could see null.
        await(() -> answer.get() != null);
        return answer.get().getResult().getQueryList();
    }

    @Test
    public void requestAcceptAndDetail() throws Exception {
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
        // Random addresses keep accounts unique, so repeated runs against the same backend do not
        // collide.
        String ann = UUID.randomUUID() + "@mail.com";
        register(ann, "Ann");
        String ben = UUID.randomUUID() + "@mail.com";
        register(ben, "Ben");

        signIn(ann);
        SearchFriendResultActivity search = Robolectric.buildActivity(SearchFriendResultActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchfriend_keyedit)).setText(ben);
        search.findViewById(R.id.searchfriend_searchbtn).performClick();
        ListView found = search.findViewById(R.id.searchfriend_list);
        // The search result arrives asynchronously. Exactly one row must match the unique address.
        await(() -> found.getCount() == 1);
        // Clicking position 0 with a null view sends the request. Success is seen only through the
        // toast text.
        found.performItemClick(null, 0, 0);
        await(() -> context.getString(R.string.searchfriend_sent).equals(ShadowToast.getTextOfLatestToast()));

        signIn(ben);
        // Registered just before the request screen opens, so the acceptance event is caught. It
        // is unregistered right after so this instance stops receiving events.
        EventBus.getDefault().register(this);
        FriendsRequestListActivity requests = Robolectric.buildActivity(FriendsRequestListActivity.class).setup().get();
        ListView asking = requests.findViewById(R.id.friendsrequest_list);
        await(() -> asking.getCount() == 1);
        assertEquals(ann, ((FriendInfo) asking.getItemAtPosition(0)).getEmail());
        asking.performItemClick(null, 0, 0);
        await(() -> posted.get() != null);
        EventBus.getDefault().unregister(this);
        // The event must have type 11, and the accepted row must leave the list, so the count
        // drops from 1 to 0.
        assertEquals(11, posted.get().getType());
        assertEquals(0, asking.getCount());
        // The friendship must show from both sides. Ann's entry in Ben's list is kept to open the
        // detail screen.
        assertEquals(ben, friendsOf(ann).get(0).getEmail());
        FriendInfo annAsFriend = friendsOf(ben).get(0);
        assertEquals(ann, annAsFriend.getEmail());

        // One record of 4321 steps dated now is uploaded for Ann, so both today's and the week's
        // totals should read 4321.
        SportItem walk = new SportItem();
        walk.setId(UUID.randomUUID().toString());
        walk.setItemDate(new Date());
        walk.setStepCount(4321);
        new SportApi(context).upload(Collections.singletonList(walk), ann);
        // The FriendInfo travels to the screen as the "friendinfo" extra.
        FriendInfoDetailActivity detail = Robolectric.buildActivity(FriendInfoDetailActivity.class,
                new Intent(context, FriendInfoDetailActivity.class).putExtra("friendinfo", annAsFriend)).setup().get();
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.friendinfo_name)).getText().toString());
        TextView today = detail.findViewById(R.id.friendinfo_today);
        TextView week = detail.findViewById(R.id.friendinfo_week);
        // Waits until the today text equals friendinfo_today formatted with 4321 and the week text
        // contains "4321 steps".
        await(() -> today.getText().toString().equals(context.getString(R.string.friendinfo_today, 4321))
                && week.getText().toString().contains("4321 steps"));
    }
}
