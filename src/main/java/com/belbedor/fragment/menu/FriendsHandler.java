package com.belbedor.fragment.menu;

import android.os.Handler;
import android.os.Message;

/**
 * Message 100 shows the friends stored on the phone, unless the list loaded from the backend has
 * already filled the adapter.
 */
final class FriendsHandler extends Handler {
    private final FriendsFragment fragment;

    FriendsHandler(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100 && fragment.friendsAdapter.getCount() == 0
                && fragment.friendList != null && fragment.friendList.size() > 0) {
            fragment.friendsAdapter.addItems(fragment.friendList);
            fragment.friendsAdapter.notifyDataSetChanged();
            fragment.listSwitcher.setDisplayedChild(0);
        }
    }
}
