/*
 * Builds friendService requests from the common parameters (account, source and the stored token)
 * plus each call's own fields, and enqueues them as GET URLs under a request code. The answer is
 * routed by that code to the callback stored by the last call with the same code. So when two
 * calls share a code and the second is made before the first answers, both answers go to the
 * second caller. A failure reaches the same callback with null.
 */
package com.belbedor.protocol.service;

import android.content.Context;

import com.belbedor.bean.FriendInfoData;
import com.belbedor.bean.FriendRequestData;
import com.belbedor.bean.PageModel;
import com.belbedor.bean.RspStringEntity;
import com.belbedor.callback.user.StringResultListener;
import com.belbedor.listener.callback.FriendInfoCallback;
import com.belbedor.listener.callback.FriendRequestCallback;
import com.belbedor.utils.JsonUtils;

import java.util.HashMap;

/**
 * An account's friends (matching a key when one is given) and the friend requests sent to it.
 * Codes: 1 friends (and accounts found by searchFriends), 2 requests, 3 a request sent or accepted.
 */
public final class FriendInfoLoader extends BaseService {
    /**
     * Set by loadFriends and searchFriends and used for every answer under code 1.
     */
    private FriendInfoCallback friendCallback;
    /**
     * Set by loadFriendRequests and used for answers under code 2.
     */
    private FriendRequestCallback requestCallback;
    /**
     * Set by addFriend and agreeFriend through answerFriend and used for answers under code 3.
     */
    private StringResultListener answerListener;

    public FriendInfoLoader(Context context) {
        super(context);
    }

    public final void loadFriends(String account, String key, PageModel pageModel, FriendInfoCallback friendInfoCallback) {
        this.friendCallback = friendInfoCallback;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("key", key);
        // The whole map is turned into JSON by Requests.url, so the PageModel is sent as a nested
        // object.
        params.put("page", pageModel);
        enqueue(Requests.url("friendService", "getFriends", params), 1);
    }

    public final void loadFriendRequests(String account, PageModel pageModel, FriendRequestCallback friendRequestCallback) {
        this.requestCallback = friendRequestCallback;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("page", pageModel);
        enqueue(Requests.url("friendService", "getFriendRequests", params), 2);
    }

    /** Accounts whose account or name holds the key, answered to onFriendInfoLoaded. */
    public final void searchFriends(String account, String key, FriendInfoCallback friendInfoCallback) {
        this.friendCallback = friendInfoCallback;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("key", key);
        // Shares code 1 with loadFriends, so its answer is also parsed as FriendInfoData.
        enqueue(Requests.url("friendService", "searchFriends", params), 1);
    }

    /** Sends a friend request to friend (an account or user id). */
    public final void addFriend(String account, String friend, StringResultListener listener) {
        answerFriend("addFriend", account, friend, listener);
    }

    /** Accepts friend's request: both become friends. */
    public final void agreeFriend(String account, String friend, StringResultListener listener) {
        answerFriend("agreeFriend", account, friend, listener);
    }

    /**
     * addFriend and agreeFriend differ only in the method name sent here.
     */
    private void answerFriend(String method, String account, String friend, StringResultListener listener) {
        this.answerListener = listener;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("friend", friend);
        enqueue(Requests.url("friendService", method, params), 3);
    }

    @Override
    public final void handleError(int requestCode, Exception exception) {
        // A known code gets null, so each callback must handle a null result; any other code is
        // ignored.
        if (requestCode == 1) {
            this.friendCallback.onFriendInfoLoaded(null);
        } else if (requestCode == 2) {
            this.requestCallback.onFriendRequestLoaded(null);
        } else if (requestCode == 3) {
            this.answerListener.handleChangeResult(null);
        }
    }

    @Override
    public final void handleSuccess(int requestCode, String response) {
        if (requestCode == 1) {
            // Dates in the answer are read with the pattern yyyy-MM-dd before the FriendInfoData
            // goes to the callback.
            this.friendCallback.onFriendInfoLoaded((FriendInfoData) JsonUtils.fromJson(response, FriendInfoData.class, "yyyy-MM-dd"));
        } else if (requestCode == 2) {
            this.requestCallback.onFriendRequestLoaded((FriendRequestData) JsonUtils.fromJson(response, FriendRequestData.class, "yyyy-MM-dd"));
        } else if (requestCode == 3) {
            this.answerListener.handleChangeResult((RspStringEntity) JsonUtils.fromJson(response, RspStringEntity.class, "yyyy-MM-dd"));
        }
    }
}
