/*
 * Runs FriendsFragment.searchFriends when the enter key is released in the search field.
 */
package com.belbedor.fragment.menu;

import android.view.KeyEvent;
import android.view.View;

/** The enter key in the search field runs the local search. */
final class SearchKeyListener implements View.OnKeyListener {
    private final FriendsFragment fragment;

    SearchKeyListener(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_UP runs the search once per press rather than on both down and
        // up.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.searchFriends();
            return true;
        }
        return false;
    }
}
