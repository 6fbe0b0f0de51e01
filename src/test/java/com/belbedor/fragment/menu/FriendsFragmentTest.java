/*
 * Drives the friends tab of FriendsFragment, hosted in a bare FragmentActivity, against
 * BackendServer. Accounts are made through UserInfoApi and friend requests through
 * FriendInfoLoader. Each test uses new accounts, so rows left on the server by earlier runs stay
 * out of its counts and search hits.
 */
package com.belbedor.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.belbedor.bean.FriendInfo;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.context.AppContext;
import com.belbedor.database.FriendInfoDao;
import com.belbedor.obandapp.R;
import com.belbedor.obandapp.SearchFriendResultActivity;
import com.belbedor.protocol.service.FriendInfoLoader;
import com.belbedor.protocol.service.UserInfoApi;
import com.belbedor.stubs.BackendServer;
import com.belbedor.utils.PrefsUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/** The friends tab against the backend stand-in: the list stored and shown, the badge, local search. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {
    private Context context;

    @Before
    public void startBackend() throws Exception {
        context = RuntimeEnvironment.getApplication();
        BackendServer.start(AppContext.getInstance().getUrl("SSO"));
    }

    /**
     * Polls every 20 ms for up to 10 seconds and idles the main looper on each round so posted
     * callbacks run; the final check fails the test on timeout.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Registers an account and returns its user id. */
    public static String register(String account, String name) {
        // The reply is JSON whose result field holds the new user id; every account made here has
        // the password secret1.
        return new Gson().fromJson(UserInfoApi.registerThirdParty(account, "secret1", 1, name, "", ""),
                RspStringEntity.class).getResult();
    }

    /** from asks to, and when accept is set to accepts. */
    private void request(String from, String to, boolean accept) throws Exception {
        AtomicReference<RspStringEntity> answer = new AtomicReference<>();
        // The loader answers through a callback, so the answer is caught in a reference and
        // awaited.
        new FriendInfoLoader(context).addFriend(from, to, answer::set);
        await(() -> answer.get() != null);
        if (accept) {
            // Cleared so the next await waits for the agree answer, rather than passing at once on
            // the add answer still held.
            answer.set(null);
            new FriendInfoLoader(context).agreeFriend(to, from, answer::set);
            await(() -> answer.get() != null);
        }
    }

    private FriendsFragment showTab(String account, String userId) {
        // The account and user id go into prefs under currentaccount and currentuserid before the
        // fragment is made.
        PrefsUtils.putString(context, "currentaccount", account);
        PrefsUtils.putString(context, "currentuserid", userId);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FriendsFragment fragment = FriendsFragment.newInstance(2);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    @Test
    public void friendsAreStoredShownCountedAndSearched() throws Exception {
        String tag = UUID.randomUUID().toString().substring(0, 8);
        String me = "me" + tag + "@mail.com";
        String meId = register(me, "Me");
        String bob = "bob" + tag + "@mail.com";
        register(bob, "Bob" + tag);
        // A numeric account, for example 13000000000 + 123456789 = 13123456789, which is searched
        // below by its digits.
        String dan = String.valueOf(13000000000L + (long) (Math.random() * 999999999L));
        register(dan, "Dan" + tag);
        String cara = "cara" + tag + "@mail.com";
        register(cara, "Cara");
        // Bob and Dan end as accepted friends, while Cara's request stays pending.
        request(bob, me, true);
        request(dan, me, true);
        request(cara, me, false);

        FriendsFragment fragment = showTab(me, meId);
        // Only the two accepted friends are listed, and the switcher shows its first child, the
        // list, not the empty view.
        await(() -> fragment.friendsAdapter.getCount() == 2);
        assertEquals(0, fragment.listSwitcher.getDisplayedChild());
        assertEquals(2, FriendInfoDao.load(meId).size());
        // Bob is expected at row 1, so Dan's row comes first.
        assertEquals("Bob" + tag, ((TextView) fragment.friendsList.getAdapter()
                .getView(1, null, fragment.friendsList).findViewById(R.id.friendslist_itemname)).getText().toString());
        // The badge counts pending requests: Cara's single one gives +1.
        TextView badge = fragment.getView().findViewById(R.id.tv_news);
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("+1", badge.getText().toString());
        // The local rows are wiped, then a 900-pixel downward drag on the list must load both
        // friends back into FriendInfoDao.
        FriendInfoDao.deleteAll();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            fragment.friendsList.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        await(() -> FriendInfoDao.load(meId).size() == 2);

        // Searching Bob's email through the keyboard's search action narrows the adapter to his
        // row.
        fragment.searchEdit.setText("bob" + tag);
        fragment.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, fragment.friendsAdapter.getCount());
        assertEquals(bob, fragment.friendsAdapter.getItem(0).getEmail());
        // Dropping the first three digits makes this a match inside the account rather than at its
        // start; this search is run from the search icon.
        fragment.searchEdit.setText(dan.substring(3));
        fragment.getView().findViewById(R.id.friends_searchimg).performClick();
        assertEquals(1, fragment.friendsAdapter.getCount());
        assertEquals("Dan" + tag, fragment.friendsAdapter.getItem(0).getName());
        fragment.searchEdit.setText("nobody" + tag);
        fragment.searchFriends();
        // A term with no match switches to the second child, the empty view.
        assertEquals(1, fragment.listSwitcher.getDisplayedChild());
        fragment.searchEdit.setText("");
        // Emptying the text brings both friends and the list back.
        await(() -> fragment.friendsAdapter.getCount() == 2 && fragment.listSwitcher.getDisplayedChild() == 0);
    }

    @Test
    public void noFriendsOfItsOwnShowTheEmptyViewAndNoBadgeAndAddMoreOpensTheSearch() throws Exception {
        // A stored friend row owned by another user id: it must not count as this user's friend,
        // and searching its name must find nothing.
        FriendInfo earlier = new FriendInfo();
        earlier.setId("f9");
        earlier.setName("Zed");
        earlier.setUserId("someone-else");
        FriendInfoDao.insert(earlier);
        String me = UUID.randomUUID() + "@mail.com";
        // A just-registered account, so the server holds no friends or requests for it.
        FriendsFragment fragment = showTab(me, register(me, "Loner"));
        await(() -> fragment.listSwitcher.getDisplayedChild() == 1);
        assertEquals(0, fragment.friendsAdapter.getCount());
        // With no pending request, the badge stays INVISIBLE.
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.tv_news).getVisibility());
        fragment.searchEdit.setText("Zed");
        fragment.searchFriends();
        assertEquals(1, fragment.listSwitcher.getDisplayedChild());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.title_back).getVisibility());
        fragment.getView().findViewById(R.id.titleRightdiet).performClick();
        assertEquals(SearchFriendResultActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
