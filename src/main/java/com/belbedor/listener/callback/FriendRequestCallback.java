/*
 * Single-method callback that hands a loaded FriendRequestData to its receiver.
 */
package com.belbedor.listener.callback;

import com.belbedor.bean.FriendRequestData;

public interface FriendRequestCallback {
    void onFriendRequestLoaded(FriendRequestData response);
}
