package com.belbedor.protocol.service;

import android.content.Context;

import com.belbedor.bean.FriendInfoData;
import com.belbedor.bean.FriendRequestData;
import com.belbedor.bean.PageModel;
import com.belbedor.listener.callback.FriendInfoCallback;
import com.belbedor.listener.callback.FriendRequestCallback;
import com.belbedor.utils.JsonUtils;

import java.util.HashMap;

/**
 * An account's friends (matching a key when one is given) and the friend requests sent to it.
 * Codes: 1 friends, 2 requests.
 */
public final class FriendInfoLoader extends BaseService {
    private FriendInfoCallback friendCallback;
    private FriendRequestCallback requestCallback;

    public FriendInfoLoader(Context context) {
        super(context);
    }

    public final void loadFriends(String account, String key, PageModel pageModel, FriendInfoCallback friendInfoCallback) {
        this.friendCallback = friendInfoCallback;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("key", key);
        params.put("page", pageModel);
        enqueue(Requests.url("friendService", "getFriends", params), 1);
    }

    public final void loadFriendRequests(String account, PageModel pageModel, FriendRequestCallback friendRequestCallback) {
        this.requestCallback = friendRequestCallback;
        HashMap<String, Object> params = Requests.params(this.context, account);
        params.put("page", pageModel);
        enqueue(Requests.url("friendService", "getFriendRequests", params), 2);
    }

    @Override
    public final void handleError(int i, Exception exc) {
        if (i == 1) {
            this.friendCallback.onFriendInfoLoaded(null);
        } else if (i == 2) {
            this.requestCallback.onFriendRequestLoaded(null);
        }
    }

    @Override
    public final void handleSuccess(int i, String str) {
        if (i == 1) {
            this.friendCallback.onFriendInfoLoaded((FriendInfoData) JsonUtils.fromJson(str, FriendInfoData.class, "yyyy-MM-dd"));
        } else if (i == 2) {
            this.requestCallback.onFriendRequestLoaded((FriendRequestData) JsonUtils.fromJson(str, FriendRequestData.class, "yyyy-MM-dd"));
        }
    }
}
