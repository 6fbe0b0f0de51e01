/*
 * Single-method callback that hands a loaded FriendInfoData to its receiver.
 */
package com.belbedor.listener.callback;

import com.belbedor.bean.FriendInfoData;

public interface FriendInfoCallback {
    void onFriendInfoLoaded(FriendInfoData response);
}
